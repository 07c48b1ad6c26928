/*
 * Splits a local text file into fixed-size chapters and caches each chapter's text as a file named
 * by chapter id, inside a per-book directory below LOCAL_DIR. load checks that the file exists,
 * re-splits it with splitBook, then reports to the listener, and the book's chapter list is
 * rebuilt on each load. The remaining methods build paths into this layout, test for cached files,
 * read a chapter back, and clear the cache.
 */
package com.tormevex.tbook.local.browser;

import android.text.TextUtils;

import com.tormevex.tbook.local.book.Chapter;
import com.tormevex.tbook.local.book.LocalBook;
import com.tormevex.tbook.local.util.CharsetUtil;
import com.tormevex.tbook.online.data.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class BookFiles {

	public static final String LOCAL_DIR = "/sdcard/tatatimes/txtbook/localbook";

	public static void clearCache()
	{
		File dir = new File(LOCAL_DIR);
		if(dir.exists() && dir.isDirectory())
		{
			for(File f : dir.listFiles())
			{
				// A book's directory must be emptied of its chapter files before it can be deleted.
				if(f.isDirectory())
				{
					for(File chapter : f.listFiles())
					{
						chapter.delete();
					}
				}
				f.delete();
			}
		}
	}

	private static void ensureDir() {
		File dir = new File(LOCAL_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
	}
	
	/**
	 * True when the book's directory exists; splitBook names that directory after the book's local
	 * path hash.
	 */
	public static  boolean hasCachedFile(String localPathHash)
	{
		String cachedFile = LOCAL_DIR + "/" + localPathHash;
		File file = new File(cachedFile);
		return file.exists();
	}
	
	
	public static String getFilePath(String bookId, String fileName)
	{
		return LOCAL_DIR + File.separator + bookId + File.separator + fileName;
	}
	
	public static String getBookDir(String bookId)
	{
		return LOCAL_DIR + File.separator + bookId;
	}
	
	/**
	 * Writes one chapter to LOCAL_DIR/bookId/chapterId and creates the directories as needed;
	 * empty or null content is not written.
	 */
	public static void saveChapter(String bookId, Long chapterId, String content)
	{
		ensureDir();
		if (TextUtils.isEmpty(content) && TextUtils.isEmpty(content)) {
			return;
		}
		
		File bookDir = new File(getBookDir(bookId));
		if (!bookDir.exists()) {
			bookDir.mkdirs();
		}
		
		File chapter = new File(bookDir, chapterId+"");
		FileUtil.writeFileString(content, chapter.getAbsolutePath());
	}
	
	/**
	 * Creates the book directory when it is absent, so this side effect happens even when the
	 * result is false.
	 */
	public static boolean hasChapter(String bookId, Long chapterId)
	{
		File bookDir = new File(getBookDir(bookId));
		if (!bookDir.exists()) {
			bookDir.mkdirs();
		}
		
		File chapter = new File(bookDir, chapterId+"");
		
		return chapter.exists();
	}
	
	public static String readChapter(String bookId, Chapter chapter)
	{
		File bookDir = new File(getBookDir(bookId));
		
		File chapterFile = new File(bookDir, chapter.getId()+"");
		
		return FileUtil.getStrByFile(chapterFile.getAbsolutePath());
	}
	
	public interface LoadListener {
		public void onLoaded(LocalBook bookInfo);

		public void onError(String msg);
	}

	/**
	 * Does nothing when the listener is null; otherwise exactly one of onError or onLoaded runs,
	 * on the caller's thread, before load returns.
	 */
	public static void load(LocalBook bookInfo, final LoadListener l) {
		if (l != null) {
			File file = new File(bookInfo.getLocalPath());
			if (!file.exists()) {
				l.onError("文件不存在");
				return;
			}

			try {
				splitBook(bookInfo);
			} catch (IOException e) {
				l.onError("打开文件错误");
				return;
			}
			l.onLoaded(bookInfo);
		}
	}

	//按固定长度把文本拆成章节，并把每章缓存到本地
	private static void splitBook(LocalBook bookInfo) throws IOException {
		String bookPath = bookInfo.getLocalPath();
		String encoding = CharsetUtil.detectCharset(bookPath);
		if(encoding == null)
		{
			encoding = "utf-8";
		}
		bookInfo.getChapters().clear();
		
		File file = new File(bookPath);
		InputStreamReader isr = new InputStreamReader(
				new FileInputStream(file), encoding);
		// Each read of up to 20480 chars becomes one chapter, numbered from 1 and titled with its
		// number.
		char[] buf = new char[1024 * 20];
		int len;
		long begin = 0;
		long end = 0;
		long id = 1;
		
		try{
		while ((len = isr.read(buf)) != -1) {
			String s = new String(buf, 0, len);
			// Each line break and the whitespace after it become CRLF plus two ideographic spaces,
			// which indents every paragraph. Positions count this rewritten text, so a chunk that
			// grows to 20500 chars gives chapter 1 the range 0 to 20500 and chapter 2 a start of
			// 20500.
			s = s.replaceAll("(\r\n|\r|\n)\\s*", "\r\n\u3000\u3000");
			s = s.replaceAll("\0", "");
			end = begin + s.toCharArray().length;
			
			Chapter chapter = new Chapter();
			chapter.setId(id);
			chapter.setTitle("第"+id+"章");
			chapter.setStartPosition(begin);
			chapter.setEndPosition(end);
			bookInfo.getChapters().add(chapter);
			saveChapter(bookInfo.getLocalPathHash(), id, s);
			
			id++;
			begin = end;
		}
		}catch(Exception e)
		{
			// Any failure while splitting reaches load as an IOException, and the finally block
			// closes the reader.
			throw new IOException(e);
		}finally{
			isr.close();
		}
	}

	
}
