package app.messaging

/** Marks the method that AnnotatedMessageHandler calls with each Message. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class HandleMessage
