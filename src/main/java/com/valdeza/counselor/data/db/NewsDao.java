/*
 * Keeps news-related data in the current user's xUtils database: feed tabs, news items, comments
 * and history strings grouped by an int type. Lookups by id return null when the row is absent or
 * the query fails, with the exception printed. The update*Status methods run on RxJava's io
 * scheduler and patch the caller's objects in place from stored copies, so their effect lands
 * after the call returns.
 */
package com.valdeza.counselor.data.db;

import com.valdeza.counselor.model.entity.news.Comment;
import com.valdeza.counselor.model.entity.news.History;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.model.entity.news.TabInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NewsDao {
    private DbManager db;

    public NewsDao() {
        try {
            db = DbHelper.getInstance(false).getDb();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static NewsDao getInstance() {
        return new NewsDao();
    }

    public List<TabInfo> loadTabs() throws DbException {
        return db.findAll(TabInfo.class);
    }

    /**
     * Before the table is cleared, each incoming tab takes sort and focus from the stored row with
     * the same tabId, so ordering and focus survive a refresh; tabs that were not stored before
     * keep their own values.
     */
    public void saveTabs(List<TabInfo> tabs) throws DbException {
        if (tabs != null && tabs.size() > 0) {
            for (TabInfo item : tabs) {
                TabInfo temp = db.selector(TabInfo.class).where("tabId", "=", item.tabId).findFirst();
                if (temp != null) {
                    item.sort = temp.sort;
                    item.focus = temp.focus;
                }
            }
        }
        // The delete has to come after the lookups above, because they read the old rows.
        db.delete(TabInfo.class);
        db.saveOrUpdate(tabs);
    }

    /**
     * Same replace as saveTabs, but stored sort and focus are not carried over.
     */
    public void replaceTabs(List<TabInfo> tabs) throws DbException {
        db.delete(TabInfo.class);
        db.saveOrUpdate(tabs);
    }

    public void saveNews(News news) {
        try {
            db.saveOrUpdate(news);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public News getNewsById(long newsId) {
        try {
            return db.selector(News.class).where("newsId", "=", newsId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For each item, reads the stored news with the same newsId and copies its view and
     * praiseStatus onto the passed object; items that are not stored keep their values. Nothing is
     * written back, and errors are dropped.
     */
    public void updateNewsStatus(List<News> newsList) {
        if (newsList != null && newsList.size() > 0) {
            Observable.from(newsList).subscribeOn(Schedulers.io()).subscribe(new Action1<News>() {
                @Override
                public void call(News temp) {
                    News news = getNewsById(temp.newsId);
                    if (news != null) {
                        temp.view = news.view;
                        temp.praiseStatus = news.praiseStatus;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });

        }
    }

    public void saveComment(Comment comment) {
        try {
            db.saveOrUpdate(comment);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public Comment getCommentById(long commentId) {
        try {
            return db.selector(Comment.class).where("commentId", "=", commentId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like updateNewsStatus, but copies only fabulous from the stored comment with the same
     * commentId.
     */
    public void updateCommentStatus(List<Comment> commentList) {
        if (commentList != null && commentList.size() > 0) {
            Observable.from(commentList).subscribeOn(Schedulers.io()).subscribe(new Action1<Comment>() {
                @Override
                public void call(Comment temp) {
                    Comment comment = getCommentById(temp.commentId);
                    if (comment != null) {
                        temp.fabulous = comment.fabulous;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    /**
     * Returns at most 10 strings of the given type, in ascending id order; returns an empty list,
     * never null, when there are no rows or the query fails.
     */
    public List<String> loadHistory(int type) {
        List<String> historyList = new ArrayList<>();
        try {
            List<History> list = db.selector(History.class).where("type", "=", type)
                    .orderBy("id", false).findAll();
            if (list != null && list.size() > 0) {
                for (History history : list) {
                    if (historyList.size() >= 10) {
                        break;
                    }
                    historyList.add(history.history);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return historyList;
    }

    /**
     * Replaces all entries of the given type with the list, in list order; a null list changes
     * nothing, while an empty list clears the type.
     */
    public void saveHistory(List<String> historyList, int type) {
        if (historyList == null) {
            return;
        }
        try {
            db.delete(History.class, WhereBuilder.b("type", "=", type));
            for (String history : historyList) {
                History h = new History();
                h.history = history;
                h.type = type;
                db.save(h);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * isAll clears one type; otherwise the match is on the text alone, so equal text stored under
     * any type is removed. A null history with isAll false does nothing.
     */
    public void deleteHistory(boolean isAll, String history, int type) {
        try {
            if (isAll) {
                db.delete(History.class, WhereBuilder.b("type", "=", type));
            } else {
                if (history == null) {
                    return;
                }
                db.delete(History.class, WhereBuilder.b("history", "=", history));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
