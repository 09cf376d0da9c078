package app.video.measure

/**
 * Whether a publish is running: the flag that VideoPublisher keeps for the whole process.
 */
object PublishTaskStatus {
    fun isPublishing(): Boolean = VideoPublisher.isPublishing
}
