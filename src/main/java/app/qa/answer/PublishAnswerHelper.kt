/*
 * Publishes an answer by running the question publishing flow with an empty title and reshaping
 * its result into a PublishAnswer.
 */
package app.qa.answer

import android.content.Context
import app.publish.PublishQuestionHelper
import com.tormeto.alnenor.model.publish.PublishMediaItem
import io.reactivex.Observable

/**
 * 回答的内容：content 为改写过附件地址的 HTML，brief 为去掉附件后的摘要，attachList 为上传后的附件
 */
class PublishAnswer(val content: String, val brief: String, val attachList: List<PublishMediaItem>?)

/**
 * 上传回答 HTML 里的本地图片和视频并改写地址，标签与提问相同，由 [PublishQuestionHelper] 完成
 */
object PublishAnswerHelper {

    fun publishAnswer(context: Context, questionId: Long, questionUserId: Long, content: CharSequence): Observable<PublishAnswer> {
        // The title passed is an empty string. The result's description, brief and attachAttrList
        // become the answer's content, brief and attachList.
        return PublishQuestionHelper.publishQuestion(context, "", content).map {
            PublishAnswer(it.description, it.brief, it.attachAttrList)
        }
    }
}
