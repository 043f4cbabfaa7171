package com.ai.addxbase

/**
 * Checks input (such as a scanned serial number) against the ViolationCheckers registered for a
 * flow.
 */
class ToastUtils(private val checkers: Map<InterceptModule, List<ViolationChecker>>) {

    /**
     * first is true when no checker of the module objects; otherwise false with the code and
     * message of the first violation.
     */
    fun validateInput(input: String, module: InterceptModule): Pair<Boolean, Pair<Int, String>> {
        checkers[module]?.forEach { checker ->
            val result = checker.isViolated(input)
            if (result.first == true) {
                return Pair(false, Pair(result.second.first ?: -1, result.second.second ?: ""))
            }
        }
        return Pair(true, Pair(0, ""))
    }
}

/**
 * The flows whose input can be checked by ViolationCheckers.
 */
enum class InterceptModule {
    BINDING
}
