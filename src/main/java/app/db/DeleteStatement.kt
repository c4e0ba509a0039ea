/*
 * A reusable Room statement whose query deletes every PlayQueue row, taking no arguments.
 */
package app.db

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/** Empties the play queue. */
class DeleteStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM PlayQueue"
}
