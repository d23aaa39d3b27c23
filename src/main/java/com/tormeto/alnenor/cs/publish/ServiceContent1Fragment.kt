/*
 * Lets the user edit one ServiceContent: a base price, the included content, special notes and up
 * to five optional add-on services, each turned on by a switch. The content comes from the
 * fragment arguments, or is a new default object. refreshUI writes it into the fields after the
 * enter animation ends. Each switch shows or hides its own group of inputs. On save, handleResult
 * reads the fields back into the same object, submits it through AuthSubmitter, and only in the
 * callback returns the result under "extra_service_content" and pops the fragment. Fixed ids 0–4
 * pair each switch with its inputs, and generateOtherService and refreshUI must use the same
 * pairing.
 */
package com.tormeto.alnenor.cs.publish

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import app.reminder.AuthSubmitter
import app.util.hide
import app.util.ifNotEmptyOrElse
import app.util.isNotNullOrEmpty
import app.util.show
import app.util.toBundle
import com.alnenor.R
import com.noober.background.view.BLEditText
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.mine.ServiceContent
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.ScrollEditText
import com.tormeto.alnenor.ui.widget.SwitchButton
import com.tormeto.alnenor.ui.widget.TitleBar

class ServiceContent1Fragment : SupportFragment() {
  /**
   * Defaults to 1 when there are no arguments. initView handles only 2, 3 and 4; any other value,
   * 1 included, keeps the layout's unit text and gets an empty hint.
   */
  private val mType: Int by lazy { arguments?.getInt("extra_service_type") ?: 1 }
  /**
   * Read once, on first access. handleResult changes this same instance in place, so a second save
   * in the same fragment starts from the values the first save wrote.
   */
  private val mServiceContent: ServiceContent by lazy { arguments?.getParcelable<ServiceContent>("extra_service_content") ?: ServiceContent() }

  override fun getMenuRes(): Int = R.menu.menu_save

  override fun getTitleBar(): TitleBar? = requireView().findViewById(R.id.mTitleBar)

  /**
   * All five switches share one listener, which maps each switch id to its group.
   */
  override fun initListener() {
    requireView().findViewById<SwitchButton>(R.id.mBatheSwitch).setOnCheckedChangeListener(mOnCheckedChangeListener)
    requireView().findViewById<SwitchButton>(R.id.mCuttingNailsSwitch)
      .setOnCheckedChangeListener(mOnCheckedChangeListener)
    requireView().findViewById<SwitchButton>(R.id.mEarSwitch).setOnCheckedChangeListener(mOnCheckedChangeListener)
    requireView().findViewById<SwitchButton>(R.id.mCombSwitch).setOnCheckedChangeListener(mOnCheckedChangeListener)
    requireView().findViewById<SwitchButton>(R.id.mFunnyCatSwitch)
      .setOnCheckedChangeListener(mOnCheckedChangeListener)
  }

  private val mOnCheckedChangeListener: SwitchButton.OnCheckedChangeListener by lazy {
    object : SwitchButton.OnCheckedChangeListener {
      override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
        // Each branch looks up the switch id when the event fires. A view whose id is not one of
        // the five gives null, and no group changes.
        val group: Group? = when (view.id) {
          requireView().findViewById<SwitchButton>(R.id.mBatheSwitch).id -> {
            requireView().findViewById<Group>(R.id.mBatheGroup)
          }
          requireView().findViewById<SwitchButton>(R.id.mCuttingNailsSwitch).id -> {
            requireView().findViewById<Group>(R.id.mCuttingNailsGroup)
          }
          requireView().findViewById<SwitchButton>(R.id.mEarSwitch).id -> {
            requireView().findViewById<Group>(R.id.mEarGroup)
          }
          requireView().findViewById<SwitchButton>(R.id.mCombSwitch).id -> {
            requireView().findViewById<Group>(R.id.mCombGroup)
          }
          requireView().findViewById<SwitchButton>(R.id.mFunnyCatSwitch).id -> {
            requireView().findViewById<Group>(R.id.mFunnyCatGroup)
          }
          else -> null
        }
        if (null != group) {
          groupVisibleControl(group, isChecked)
        }
      }
    }
  }

  override fun initView(savedInstanceState: Bundle?, rootView: View) {
    val description: String
    // Types 3 and 4 set the same unit and hint text. Type 2 uses the per-times unit with its own
    // hint. The unit text view is only touched for these three types.
    if (mType == 2) {
      requireView().findViewById<AppCompatTextView>(R.id.mTvYuanNightUnit).text =
        mContext.getString(R.string.yuan_times_unit)
      description = "一些特殊要求或说明，如：距离、交通以及需要猫主配合等"
    } else if (mType == 3) {
      requireView().findViewById<AppCompatTextView>(R.id.mTvYuanNightUnit).text =
        mContext.getString(R.string.yuan_night_unit)
      description = "一些特殊要求或说明，如：遇到突发性事件、毁坏物品的处理说明等"
    } else if (mType == 4) {
      requireView().findViewById<AppCompatTextView>(R.id.mTvYuanNightUnit).text =
        mContext.getString(R.string.yuan_night_unit)
      description = "一些特殊要求或说明，如：遇到突发性事件、毁坏物品的处理说明等"
    } else {
      description = ""
    }
    requireView().findViewById<ScrollEditText>(R.id.mEtSpecial).hint = description
  }

  /**
   * The fields are filled here rather than in initView, so the stored values appear only once the
   * enter animation has finished.
   */
  override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
    super.onEnterAnimationEnd(savedInstanceState)
    refreshUI()
  }

  override fun onMenuItemClick(item: MenuItem?): Boolean {
    if (item?.itemId == R.id.action_save) {
      handleResult()
    }
    // A save tap still goes on to the superclass, whose return value decides whether the click
    // counts as consumed.
    return super.onMenuItemClick(item)
  }

  override fun initRootContainer(): Int = R.layout.cs_fragment_service_content1

  override fun onCreateFragmentAnimator(): CustomHorizontalAnimator = CustomHorizontalAnimator()

  override fun supportStatusBarDarkFont(): Boolean = true

  private fun groupVisibleControl(group: Group, isChecked: Boolean) {
    if (isChecked) {
      group.show()
    } else {
      group.hide()
    }
  }

  private fun handleResult() {
    // An empty field becomes 0. Non-digit text, or a number beyond the Int range such as
    // "99999999999", is rejected and nothing is saved.
    val priceText = requireView().findViewById<BLEditText>(R.id.mEtServicePrice).text.toString()
    if (priceText.isNotEmpty() && priceText.toIntOrNull() == null) return
    mServiceContent.servicePrice = priceText.ifNotEmptyOrElse({
      it.toInt()
    }) { 0 }
    // Both text fields are trimmed before storing, so input made only of spaces is saved as an
    // empty string.
    mServiceContent.includeContent =
      requireView().findViewById<ScrollEditText>(R.id.mEtIncludeContent).text.toString().trim()
    mServiceContent.special = requireView().findViewById<ScrollEditText>(R.id.mEtSpecial).text.toString().trim()
    // The array order sets the order of otherServices: bathe, cutting nails, ear, comb, funny cat.
    // Unchecked switches are dropped, so with every switch off the list is empty.
    mServiceContent.otherServices = arrayOf<SwitchButton>(
      requireView().findViewById(R.id.mBatheSwitch), requireView().findViewById(R.id.mCuttingNailsSwitch),
      requireView().findViewById(R.id.mEarSwitch), requireView().findViewById(R.id.mCombSwitch),
      requireView().findViewById(R.id.mFunnyCatSwitch)
    ).filter { it.isChecked }.map { generateOtherService(it) }

    // The result is set and the fragment popped only inside the callback. What goes back to the
    // caller is the value the callback receives, and the fragment stays open until the callback
    // runs.
    AuthSubmitter.submit(mServiceContent) {
      setFragmentResult(Activity.RESULT_OK, toBundle("extra_service_content" to it))
      pop()
    }
  }

  /**
   * Each branch gives a fixed serviceId from 0 to 4, which refreshUI later reads back. Empty price
   * or minute fields become 0. For example, comb with price "30" and minutes "15" gives price 30,
   * minutes 15 and a description of 30, the times unit, a space, 15 and the minute unit. A switch
   * id that matches no branch returns an OtherService with only its default values.
   */
  private fun generateOtherService(switch: SwitchButton): ServiceContent.OtherService {
    return ServiceContent.OtherService().apply {
      when (switch.id) {
        requireView().findViewById<SwitchButton>(R.id.mBatheSwitch).id -> {
          serviceId = 0
          name = requireView().findViewById<AppCompatTextView>(R.id.mTvBathe).text.toString()
          price = requireView().findViewById<BLEditText>(R.id.mEtBathePrice).text.ifNotEmptyOrElse({
            it.toString().toInt()
          }) { 0 }
          serviceDescription = "${price}${mContext.getString(R.string.yuan_times_unit)}"
        }
        requireView().findViewById<SwitchButton>(R.id.mCuttingNailsSwitch).id -> {
          // Bathe, cutting nails and ear set no minutes. Their descriptions carry only the price
          // and the times unit.
          serviceId = 1
          name = requireView().findViewById<AppCompatTextView>(R.id.mTvCuttingNails).text.toString()
          price = requireView().findViewById<BLEditText>(R.id.mEtCuttingNailsPrice).text.ifNotEmptyOrElse({
            it.toString().toInt()
          }) { 0 }
          serviceDescription = "${price}${mContext.getString(R.string.yuan_times_unit)}"
        }
        requireView().findViewById<SwitchButton>(R.id.mEarSwitch).id -> {
          serviceId = 2
          name = requireView().findViewById<AppCompatTextView>(R.id.mTvEar).text.toString()
          price = requireView().findViewById<BLEditText>(R.id.mEtEarPrice).text.ifNotEmptyOrElse({
            it.toString().toInt()
          }) { 0 }
          serviceDescription = "${price}${mContext.getString(R.string.yuan_times_unit)}"
        }
        // Only comb and funny cat read a minutes field, and refreshUI writes minutes back only for
        // ids 3 and 4.
        requireView().findViewById<SwitchButton>(R.id.mCombSwitch).id -> {
          serviceId = 3
          name = requireView().findViewById<AppCompatTextView>(R.id.mTvComb).text.toString()
          price = requireView().findViewById<BLEditText>(R.id.mEtCombPrice).text.ifNotEmptyOrElse({
            it.toString().toInt()
          }) { 0 }
          minutes = requireView().findViewById<BLEditText>(R.id.mEtCombMinute).text.ifNotEmptyOrElse({
            it.toString().toInt()
          }) { 0 }
          serviceDescription = "${price}${mContext.getString(R.string.yuan_times_unit)} ${minutes}${
            mContext.getString(
              R.string.minute_times_unit
            )
          }"
        }
        requireView().findViewById<SwitchButton>(R.id.mFunnyCatSwitch).id -> {
          serviceId = 4
          name = requireView().findViewById<AppCompatTextView>(R.id.mTvFunnyCat).text.toString()
          price = requireView().findViewById<BLEditText>(R.id.mEtFunnyCatPrice).text.ifNotEmptyOrElse({
            it.toString().toInt()
          }) { 0 }
          minutes = requireView().findViewById<BLEditText>(R.id.mEtFunnyCatMinute).text.ifNotEmptyOrElse({
            it.toString().toInt()
          }) { 0 }
          serviceDescription = "${price}${mContext.getString(R.string.yuan_times_unit)} ${minutes}${
            mContext.getString(
              R.string.minute_times_unit
            )
          }"
        }
      }
    }
  }

  private fun refreshUI() {
    // A price of 0 or less leaves the field empty so its hint shows. Because an empty field is
    // saved as 0, a price of 0 reopens as an empty field.
    if (mServiceContent.servicePrice > 0) {
      requireView().findViewById<BLEditText>(R.id.mEtServicePrice).setText("${mServiceContent.servicePrice}")
    }
    // Null or empty texts are skipped, which keeps the hints visible.
    if (mServiceContent.includeContent.isNotNullOrEmpty()) {
      requireView().findViewById<ScrollEditText>(R.id.mEtIncludeContent).setText(mServiceContent.includeContent)
    }
    if (mServiceContent.special.isNotNullOrEmpty()) {
      requireView().findViewById<ScrollEditText>(R.id.mEtSpecial).setText(mServiceContent.special)
    }
    // Each stored service's serviceId picks its switch and fields. Ids outside 0–4 are ignored. If
    // two entries share an id, the later one's values stay in the fields. Add-on prices are
    // written even when they are 0, so the field then shows "0" rather than staying empty.
    mServiceContent.otherServices.forEach {
      when (it.serviceId) {
        0 -> {
          requireView().findViewById<SwitchButton>(R.id.mBatheSwitch).isChecked = true
          requireView().findViewById<BLEditText>(R.id.mEtBathePrice).setText("${it.price}")
        }
        1 -> {
          requireView().findViewById<SwitchButton>(R.id.mCuttingNailsSwitch).isChecked = true
          requireView().findViewById<BLEditText>(R.id.mEtCuttingNailsPrice).setText("${it.price}")
        }
        2 -> {
          requireView().findViewById<SwitchButton>(R.id.mEarSwitch).isChecked = true
          requireView().findViewById<BLEditText>(R.id.mEtEarPrice).setText("${it.price}")
        }
        3 -> {
          requireView().findViewById<SwitchButton>(R.id.mCombSwitch).isChecked = true
          requireView().findViewById<BLEditText>(R.id.mEtCombPrice).setText("${it.price}")
          requireView().findViewById<BLEditText>(R.id.mEtCombMinute).setText("${it.minutes}")
        }
        4 -> {
          requireView().findViewById<SwitchButton>(R.id.mFunnyCatSwitch).isChecked = true
          requireView().findViewById<BLEditText>(R.id.mEtFunnyCatPrice).setText("${it.price}")
          requireView().findViewById<BLEditText>(R.id.mEtFunnyCatMinute).setText("${it.minutes}")
        }
      }
    }
  }
}
