/*
 * Shows every pet variety in an indexable list and hands the tapped one back to the screen that
 * opened it. Loading starts only after the enter animation ends: the presenter is asked for all
 * varieties, and obtainPetVarietiesSuccess fills the shared adapter. A tap stores the chosen item
 * as the fragment result and pops this fragment with a vertical animation.
 */
package com.tormeto.alnenor.account.pet.variety

import android.app.Activity.RESULT_OK
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.account.R
import account.pet.PetContract
import account.pet.PetPresenter
import app.util.DividerDecoration
import app.util.toBundle
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.VarietyList
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import me.yokeyword.indexablerv.IndexableLayout

/**
 * des 选择宠物类型
 */
@Route(path = "/account/pet/PetVarietySelectFragment")
class PetVarietySelectFragment : SupportMvpFragment<PetPresenter>(), PetContract.View {

    /**
     * Created lazily on first use and shared by three methods: initView attaches it to the list,
     * initListener hooks its clicks, and obtainPetVarietiesSuccess fills it, so all three must use
     * this one instance.
     */
    private val mPetVarietiesAdapter by lazy { AllPetVarietiesAdapter() }

    override fun getTitleBar(): TitleBar? {
        return view!!.findViewById<TitleBar>(R.id.mTitleBar)
    }

    override fun initListener() {
        mPetVarietiesAdapter.setOnItemContentClickListener { _, _, _, item ->
            // 返回给来源界面
            setFragmentResult(RESULT_OK, toBundle("extra_pet_variety" to item))
            setFragmentAnimator(CustomVerticalAnimator())
            pop()
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // The same IndexableLayout is set up in four steps: a linear layout manager, a 0.5f
        // divider in dark05 on its inner RecyclerView, a Material-style index overlay in #666666,
        // and finally the adapter that later loading fills.
        view!!.findViewById<IndexableLayout>(R.id.mPetVarietyList).setLayoutManager(LinearLayoutManager(mContext))
        view!!.findViewById<IndexableLayout>(R.id.mPetVarietyList).recyclerView.addItemDecoration(DividerDecoration(mContext, 0.5f, R.color.dark05))
        view!!.findViewById<IndexableLayout>(R.id.mPetVarietyList).setOverlayStyle_MaterialDesign(Color.parseColor("#666666"))
        view!!.findViewById<IndexableLayout>(R.id.mPetVarietyList).setAdapter(mPetVarietiesAdapter)
    }

    override fun createPetSuccess(pet: Pet) {

    }

    override fun obtainPetVarietiesSuccess(list: List<VarietyList.PetVariety>?) {
        // A null list leaves the adapter's current contents unchanged.
        list?.also {
            mPetVarietiesAdapter.setDatas(it)
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The fetch waits until the transition has finished, and its result arrives through
        // obtainPetVarietiesSuccess.
        mPresenter.obtainAllPetVarieties()
    }

    override fun initPresenter(): PetPresenter {
        return PetPresenter(this)
    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_pet_variety_select
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun supportSwipeBack(): Boolean {
        return true
    }

}
