package mine.auth

import com.lzy.okgo.model.Response
import io.reactivex.functions.Function

/**
 * Wraps an uploaded file's result string into a non-cached successful response.
 */
object FrontResponseMapper : Function<String, Response<String>> {
    override fun apply(data: String): Response<String> {
        // Call and raw response stay null, so only the body is meaningful.
        return Response.success(false, data, null, null)
    }
}
