/*
 * Singleton that tracks which files are imported or shared, keeping path lists in preferences as
 * JSON arrays and book rows through LocalBookDao. getInstance loads the lists once. The toggle and
 * add-path methods reread a list from preferences, change it and save it back. The add-book
 * methods change the in-memory list and insert a row without saving the list. Opening a file runs
 * from openBook through createBookFromPath, which picks TxtBook or HtmlBook by suffix and calls
 * loadFile, and then on to the callback.
 */
package com.tormevex.tbook.local.book;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalBookManager extends SuperDataMan {

    private static LocalBookManager instance;
    /**
     * Holds the paths stored under local_book; several methods replace it by rereading
     * preferences.
     */
    private List<String> localBookPaths = new ArrayList<>();

    private List<String> loadedBookPaths = new ArrayList<>();

    /**
     * Assigned by both loadSharedBooks and loadSharedTempBooks.
     */
    private List<String> sharedBookPaths = new ArrayList<>();

    private List<String> loadedSharedBookPaths = new ArrayList<>();

    public static final String TXT_SUFFIX = ".txt";
    public static final String HTML_SUFFIX = ".html";
    public static final String HTM_SUFFIX = ".htm";


    public static LocalBookManager getInstance() {
        if (instance == null) {
            instance = new LocalBookManager();
            instance.loadLocalBooks();
            instance.loadLoadedBooks();
            instance.loadSharedBooks();
            instance.loadLoadedSharedBooks();
            // These two loads run after the non-temp shared loads and assign the same two fields.
            // After getInstance those fields hold the lists stored under the temp keys.
            instance.loadSharedTempBooks();
            instance.loadLoadedSharedTempBooks();
        }
        return instance;
    }

    public void loadLocalBooks() {
        // A missing key falls back to "[]", so the list starts empty rather than null.
        String listString = getPref("local_book", "[]");
        localBookPaths = ETMan.getMananger().getGson().fromJson(listString, List.class);
    }

    public void loadLoadedBooks() {
        String loadedListString = getPref("local_book_loaded", "[]");
        loadedBookPaths = ETMan.getMananger().getGson().fromJson(loadedListString, List.class);
    }

    public void loadSharedBooks() {
        String listString = getPref("local_book_share", "[]");
        sharedBookPaths = ETMan.getMananger().getGson().fromJson(listString, List.class);
    }

    public void loadLoadedSharedBooks() {
        String loadedListString = getPref("local_book_loaded_share", "[]");
        loadedSharedBookPaths = ETMan.getMananger().getGson().fromJson(loadedListString, List.class);
    }


    public void loadSharedTempBooks() {
        String listString = getPref("local_book_share_temp", "[]");
        sharedBookPaths = ETMan.getMananger().getGson().fromJson(listString, List.class);
    }

    public void loadLoadedSharedTempBooks() {
        String loadedListString = getPref("local_book_loaded_share_temp", "[]");
        loadedSharedBookPaths = ETMan.getMananger().getGson().fromJson(loadedListString, List.class);
    }


    /**
     * Flips a path's membership. A listed path is removed and its row deleted; an unlisted one is
     * added and a row inserted with a file-name title and an empty image. The list is saved after
     * either branch. Title example: /sdcard/a/story.txt gives story. A path with no dot after its
     * last slash makes substring throw.
     */
    public void toggleLocalBook(String path) {
        LocalBook book = new LocalBook();
        if (localBookPaths.contains(path)) {
            localBookPaths.remove(path);
            book.setLocalPath(path);
            book.setTitle(path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
            book.setMainImage("");
            LocalBookDao.getInstance().deleteLocalBook(book);
        } else {
            localBookPaths.add(path);
            book.setLocalPath(path);
            book.setTitle(path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
            book.setMainImage("");
            LocalBookDao.getInstance().insertLocalBook(book);
        }
        savePref("local_book", ETMan.getMananger().getGson().toJson(localBookPaths));
    }


    /**
     * Inserts only when no local_book row has this path. It overwrites the book's title with the
     * file name and adds to the in-memory list without saving it.
     */
    public void addLocalBook(LocalBook book) {
        String path = book.getLocalPath();
        LocalBook existing = LocalBookDao.getInstance().getLocalBookByPath(path);
        if (existing == null) {
            localBookPaths.add(book.getLocalPath());
            book.setTitle(path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
            LocalBookDao.getInstance().insertLocalBook(book);
        }
    }

    /**
     * Row-only variant: inserts a bare record with a file-name title and an empty image, leaving
     * every path list untouched.
     */
    public void addLocalBookRecord(String path) {
        LocalBook existing = LocalBookDao.getInstance().getLocalBookByPath(path);
        if (existing == null) {
            LocalBook book = new LocalBook();
            book.setLocalPath(path);
            book.setTitle(path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
            book.setMainImage("");
            LocalBookDao.getInstance().insertLocalBook(book);
        }
    }

    /**
     * Inserts into local_share_book only when that table has no row for the path, with the same
     * title derivation and an unsaved in-memory list update.
     */
    public void addSharedBook(LocalBook book) {
        String path = book.getLocalPath();
        LocalBook existing = LocalBookDao.getInstance().getLocalShareBookByPath(path);
        if (existing == null) {
            sharedBookPaths.add(book.getLocalPath());
            book.setTitle(path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
            LocalBookDao.getInstance().insertLocalShareBook(book);
        }
    }

    /**
     * Each book goes through addSharedBook, so it lands in the shared table and the shared path
     * list.
     */
    public void addLocalBooks(List<LocalBook> books) {
        for (LocalBook book : books) {
            addSharedBook(book);
        }
    }

    /**
     * Existence is tested against local_share_book, while the insert goes to the temporary table.
     * A blank author or description gets a fixed placeholder, and a null image becomes empty.
     */
    public void addSharedTempBook(LocalBook book) {
        String path = book.getLocalPath();
        LocalBook existing = LocalBookDao.getInstance().getLocalShareBookByPath(path);
        if (existing == null) {
            sharedBookPaths.add(book.getLocalPath());
            book.setTitle(path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));

            if (TextUtils.isEmpty(book.getAuthor())) {
                book.setAuthor("暂无");
            }

            if (TextUtils.isEmpty(book.getDescription())) {
                book.setDescription("暂无");
            }

            if (TextUtils.isEmpty(book.getMainImage())) {
                book.setMainImage("");
            }
            LocalBookDao.getInstance().insertLocalShareTempBook(book);
        }
    }

    /**
     * Inserts with no existence check, so repeated calls add repeated temporary rows.
     */
    public void addSharedTempBookByPath(String path) {
        LocalBook book = new LocalBook();
        book.setLocalPath(path);
        book.setTitle(path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
        book.setAuthor("暂无");
        book.setDescription("暂无");
        book.setMainImage("");
        LocalBookDao.getInstance().insertLocalShareTempBook(book);
    }


    /**
     * Preference-only toggle: rereads the list, flips the path and saves. No database row is
     * touched.
     */
    public void toggleLocalBookPath(String path) {
        String listString = getPref("local_book", "[]");
        localBookPaths = ETMan.getMananger().getGson().fromJson(listString, List.class);
        if (localBookPaths.contains(path)) {
            localBookPaths.remove(path);
        } else {
            localBookPaths.add(path);
        }
        savePref("local_book", ETMan.getMananger().getGson().toJson(localBookPaths));
    }

    /**
     * Adds the path at most once, but saves the list even when nothing changed.
     */
    public void addLocalBookPath(String path) {
        String listString = getPref("local_book", "[]");
        localBookPaths = ETMan.getMananger().getGson().fromJson(listString, List.class);
        if (!localBookPaths.contains(path)) {
            localBookPaths.add(path);
        }
        savePref("local_book", ETMan.getMananger().getGson().toJson(localBookPaths));
    }


    public void addSharedPath(String path) {
        String listString = getPref("local_book_share", "[]");
        sharedBookPaths = ETMan.getMananger().getGson().fromJson(listString, List.class);
        if (!sharedBookPaths.contains(path)) {
            sharedBookPaths.add(path);
        }
        savePref("local_book_share", ETMan.getMananger().getGson().toJson(sharedBookPaths));
    }


    /**
     * Reads preferences on every call and replaces the in-memory list with what it read.
     */
    public boolean isLocalBookPath(String path) {
        String listString = getPref("local_book", "[]");
        localBookPaths = ETMan.getMananger().getGson().fromJson(listString, List.class);
        if (localBookPaths == null || localBookPaths.isEmpty()) {
            return false;
        } else {
            return localBookPaths.contains(path);
        }
    }


    /**
     * Appends with no duplicate check, so the same path can be stored more than once.
     */
    public void addLoadedBooks(List<String> books) {
        loadedBookPaths.addAll(books);
        savePref("local_book_loaded", ETMan.getMananger().getGson().toJson(loadedBookPaths));
    }


    /**
     * Returns whether a local_book row exists for the path. When none does, the path is also
     * dropped from the in-memory list, which is not saved here.
     */
    public boolean removeIfMissing(String path) {
        boolean exist = true;
        LocalBook book = LocalBookDao.getInstance().getLocalBookByPath(path);
        if (book == null) {
            exist = false;
            if (localBookPaths.contains(path)) {
                localBookPaths.remove(path);
            }
        }
        return exist;
    }

    /**
     * Removes the book's row and its path from the preference lists, so it no longer counts as
     * imported.
     */
    public void deleteBook(LocalBook book) {
        List<String> paths = new ArrayList<>();
        paths.add(book.getLocalPath());
        LocalBookDao.getInstance().deleteLocalBooks(paths);
    }

    public void saveRecentScan(List<String> books) {
        savePref("recent_scan_local_book", ETMan.getMananger().getGson().toJson(books));
    }


    /**
     * Requires an existing file whose name ends in .txt, .html or .htm, ignoring case, e.g.
     * NOTES.TXT passes.
     */
    public boolean isSupportedFile(String path) {
        File f = new File(path);
        if (f.exists()) {
            String name = f.getName().toLowerCase();
            if (name.endsWith(TXT_SUFFIX)
                    || name.endsWith(HTML_SUFFIX)
                    || name.endsWith(HTM_SUFFIX)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a missing file or any other suffix; a matched book has loadFile run on it
     * before it is returned.
     */
    public LocalBook createBookFromPath(String path) {
        File f = new File(path);
        LocalBook book = null;
        if (f.exists()) {
            String name = f.getName().toLowerCase();
            if (name.endsWith(TXT_SUFFIX)) {
                book = new TxtBook();
            } else if (name.endsWith(HTML_SUFFIX)) {
                book = new HtmlBook();
            } else if (name.endsWith(HTM_SUFFIX)) {
                book = new HtmlBook();
            }
        }
        if (book != null) {
            book.loadFile(path);
        }
        return book;
    }

    /**
     * On success the result keeps its default code 200 with no message. A missing or unsupported
     * file gets 400, the unsupported-file message and a null book. The callback runs directly on
     * the caller's thread in both cases.
     */
    public void openBook(String path, BookOpenCallback callback) {
        LocalBook book = createBookFromPath(path);
        OpenResult or = new OpenResult();
        if (book == null) {
            or.setCode(400);
            or.setMessage(OpenResult.ERROR_UNSUPPORTED_FILE);
            callback.onBookOpened(or, null);
        } else {
            callback.onBookOpened(or, book);
        }
    }
}
