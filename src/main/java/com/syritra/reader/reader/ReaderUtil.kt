/*
 * Opens the reading screen for a book after firing a chapter-list request for it, without waiting
 * for that request or using its result.
 */
package com.syritra.reader.reader

import android.content.Context
import android.content.Intent
import com.syritra.xreader.view.ReaderActivity
import com.telrenex.xlib.api.a.ChapterApi

/**
 * 阅读器工具：打开阅读界面
 */
object ReaderUtil {
    fun goToReaderActivity(context: Context, bookId: String) {
        // 请求结果不作处理，仅触发请求
        ChapterApi.fetchChapterList(bookId)
            .subscribe({ }, { })

        val intent = Intent(context, ReaderActivity::class.java)
        // The book id is passed under the lowercase extra key "bookid".
        intent.putExtra("bookid", bookId)
        context.startActivity(intent)
    }

}
