// Stand-in for the maker's JSON holder (ai.grazie.utils.json): a string format made from a kotlinx
// Json, with a Companion that named instances such as JSON.Document extend.
package ai.grazie.utils.json

import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json

abstract class JSON(val json: Json) : StringFormat by json {
    companion object
}
