/*
 * Handles @-mentions in comments. Stored ids are swapped for cached user names before display, and
 * mentions are drawn bold in a given colour. While a mention is being typed, the caller passes the
 * partial name to findMentionSuggestions and shows the result in MentionSuggestionsList; on a tap
 * it calls insertMention. User lookups read only the ObjectManager cache.
 */
package com.hedgehog.commentssdk.ui.text

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.paragraph14

private val MENTION = Regex("@[^\\s@]+")

/** The comment's text with each mentioned user's id ("@id" for an id in [atIds]) written as "@name". */
fun renderBodyWithUsernames(body: String?, atIds: List<String>): String =
    atIds.fold(body.orEmpty()) { text, id ->
        val name = ObjectManager.get<User>(id)?.name ?: return@fold text
        // Each step works on the previous step's result. An id with no cached User leaves the text
        // as it was, and a null body yields an empty result.
        text.replace("@$id", "@$name")
    }

/** [text] with each "@mention" in [mentionColors]. */
fun styleMentions(mentionColors: Color, text: String): AnnotatedString = buildAnnotatedString {
    append(text)
    MENTION.findAll(text).forEach {
        // IntRange.last is inclusive while addStyle's end is exclusive, hence + 1: in "hi @bob"
        // the match is 3..6 and the style covers 3 to 7.
        addStyle(SpanStyle(color = mentionColors, fontWeight = FontWeight.Bold), it.range.first, it.range.last + 1)
    }
}

/** Known users whose names start with [query]; none when no mention is being typed. */
fun findMentionSuggestions(query: String?): List<User> {
    if (query == null) return emptyList()
    // Scans the whole cache on every call; users are returned in the cache map's iteration order,
    // the first entry per id is kept, and at most five are returned.
    return ObjectManager.objects.values.filterIsInstance<User>()
        .filter { it.name.isNotBlank() && it.name.startsWith(query, ignoreCase = true) }
        .distinctBy { it.id }
        .take(5)
}

/** [value] with the "@query" before the cursor replaced by "@name ", the cursor after it. */
fun insertMention(value: TextFieldValue, suggestion: User): TextFieldValue {
    val cursor = value.selection.start
    // Searches back from the character before the cursor. If no "@" is found, or the cursor is at
    // 0, the value comes back unchanged.
    val start = value.text.lastIndexOf('@', cursor - 1).takeIf { it >= 0 } ?: return value
    val mention = "@${suggestion.name} "
    val text = value.text.substring(0, start) + mention + value.text.substring(cursor)
    // Example: "hi @bo" with the cursor at 6 finds "@" at 3, gives "hi @bob " and puts the cursor
    // at 3 + 5 = 8, after the added space.
    return TextFieldValue(text, TextRange(start + mention.length))
}

/** The users that the typed mention may name; tapping one inserts it. */
@Composable
fun MentionSuggestionsList(suggestions: List<User>, onSuggestionSelected: (User) -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        suggestions.forEach { user ->
            Text(
                text = "@${user.name}",
                color = Colors.text,
                style = MaterialTheme.typography.paragraph14,
                modifier = Modifier.fillMaxWidth().clickable { onSuggestionSelected(user) }.padding(vertical = 8.dp),
            )
        }
    }
}
