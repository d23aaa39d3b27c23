/*
 * Loads the topic list once per obtainTopicList call. The model's observable is bound to the view
 * lifecycle and moved through SchedulerTransformer. A LoadingObserver then passes the body to
 * obtainTopicListSuccess or shows the failure message.
 */
package app.qa.topic

import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.tormeto.alnenor.model.qa.QuestionList
import com.lzy.okgo.model.Response

class TopicListPresenter(view: TopicListContract.View) : BasePresenter<TopicListContract.Model, TopicListContract.View>(view),
    TopicListContract.Presenter {

    override fun provideModel(): TopicListContract.Model {
        return TopicListModel()
    }

    /**
     * Repeated calls start independent requests; nothing here tracks or merges one already in
     * flight.
     */
    override fun obtainTopicList() {
        model.loadTopicList()
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<QuestionList>(view) {
                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }

                override fun onSuccess(response: Response<QuestionList>) {
                    view.obtainTopicListSuccess(response.body())
                }
            })
    }


}
