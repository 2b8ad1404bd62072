/*
 * An Exception subclass that adds nothing beyond its required message.
 */
package media.ubique.tokyoheterotopiaen

class HeterotopiaException(message:String) : Exception(message)
