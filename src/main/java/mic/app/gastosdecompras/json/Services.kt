/*
 * Declares the callback through which a finished task reports success or failure.
 */
package mic.app.gastosdecompras.json

open class Services {

    interface OnFinished {
        fun onFinish(success: Boolean)
    }
}
