/*
 * Turns calls on the ResultCallback3 proxy into calls on a RequestResultCallback<String>, matching
 * by method name only. Arguments are read by position, and a null args array makes the code -1.
 */
package callback

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class ResultCallbackHandler(private val result: RequestResultCallback<String>) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
        val methodName = method.name
        if (methodName == "onSuccess") {
            // 解析参数
            val code = args?.get(0) as? Int
            // A missing msg becomes an empty string because the target onSuccess takes a non-null
            // String.
            val msg = args?.get(1) as? String ?: ""
            val data = args?.get(2) as? String
            println("Callback onSuccess: {code:$code,msg:$msg,data:${data}}")
            result.onSuccess(
                code ?: -1,
                msg,
                data,
            )
        } else if (methodName == "onError") {
            val code = args?.get(0) as Int?
            val error = args?.get(1) as? String
            println("Callback onError: {code:$code,msg:$error")
            result.onError(
                code ?: -1, error
            )
        }
        return null
    }
}
