package chat

/** Cuts a text to at most maxLength characters, ending a cut one with "..."; null gives "". */
object StringTruncator {
    fun truncate(text: String?, maxLength: Int): String =
        if (text == null) "" else if (text.length <= maxLength) text else text.substring(0, maxLength) + "..."
}
