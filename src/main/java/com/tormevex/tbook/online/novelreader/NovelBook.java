/*
 * Wraps a shelf entry that holds either an online Book or a LocalBook, so one row type can show
 * both. The getters check the online book first, so when both are set the online values win.
 * getTimeStr and getChapterNumStr give a row's two detail strings, and each falls back to an empty
 * string when neither book is set.
 */
package com.tormevex.tbook.online.novelreader;

import com.tormevex.base.util.TimeUtil;
import com.tormevex.tbook.local.book.LocalBook;
import com.tormevex.tbook.local.browser.BookInfoMan;
import com.tormevex.tbook.local.util.CharsetUtil;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookInfo;

public class  NovelBook {
	 public Book book;
	 public LocalBook localBook;
	 
	 public String getTimeStr(){
		 if(isOnline()){
			 Long date = book.getUpdateTime();
			 // An online book with no update time falls through to the local check and, without a
			 // local book, to the empty string.
			 if(date != null){
				 return TimeUtil.getDateStr(date);
			 }
		 }
		 
		 if(isLocal()){
			 return localBook.getSourceUrl();
		 }
		 
		 return "";
	 }
	 
	 public String getChapterNumStr(){
		 
		 if(isOnline()){
			 BookInfo bookInfo = BookInfoMan.getInstance().getBookInfo(String.valueOf(book.getId()));
			 // Progress is shown one-based. A saved chapterIndex of 4 with 120 chapters gives
			 // "5/120", and with no saved info the read part is 1.
			 int readChapterIdx = 1;
			 if(bookInfo != null){
				 readChapterIdx = bookInfo.getChapterIndex() + 1;
			 }
			 return readChapterIdx + "/" + book.getChapterNum();
		 }
		 
		 if(isLocal()){
			 return CharsetUtil.getDisplayStr(localBook.getLocalPath());
		 }
		 
		 return "";
	 }
	 
	 public boolean isLocal() {
		 return localBook != null;
	 }

	 public boolean isOnline() {
		 return book != null;
	 }
	 
	 public String getId() {
		 	// Online books use their numeric id as text, and local books use a hash of their path.
		 	return isOnline() ? String.valueOf(book.getId()) : localBook.getLocalPathHash();
	}
	 
	 public String getTitle() {
		 	return isOnline () ? book.getTitle() : localBook.getTitle();
	 }
	 
	 public String getMainImage() {
		 return isOnline () ? book.getMainImage() : "";
	 }

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public LocalBook getLocalBook() {
		return localBook;
	}

	public void setLocalBook(LocalBook localBook) {
		this.localBook = localBook;
	}

	public String getFileType() {
		// Only local entries get a file-type label.
		return isOnline()?"":" - TXT - ";
	}

}
