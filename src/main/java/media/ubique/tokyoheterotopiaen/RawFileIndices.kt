/*
 * Holds two shared integer arrays, both created empty with length zero.
 */
package media.ubique.tokyoheterotopiaen

object  RawFileIndices {
    val gAudio : IntArray = IntArray(0)
    val gAudioHSpot : IntArray = IntArray(0)
}
