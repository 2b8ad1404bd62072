package media.ubique.tokyoheterotopiaen.launchwizard

/**
 * Argument keys under which this file's fragment parameters are stored in its Bundle.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
