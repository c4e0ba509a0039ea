package pinyin

import net.sourceforge.pinyin4j.PinyinHelper as Pinyin4j

/** Spells a Chinese character in pinyin (with its tone number); any other character stays as it is. */
object PinyinHelper {
    @JvmStatic
    fun toPinyin(c: Char): String = Pinyin4j.toHanyuPinyinStringArray(c)?.firstOrNull() ?: c.toString()
}
