/*
 * List row for a news detail screen, holding news, an author list or a comment, tagged by type.
 */
package com.valdeza.counselor.model.entity.news;

import java.util.List;

public class NewsDetailLayoutItem implements Comparable<NewsDetailLayoutItem>{
    public News news;
    public List<AuthorInfo> authorList;
    public Comment comment;
    public int type;        //1 新闻详情， 2 作者， 3 评论,4:一般推荐

    /**
     * Orders by type ascending, so sorting places type 1 before types 2, 3 and 4.
     */
    @Override
    public int compareTo(NewsDetailLayoutItem another) {
        if (this.type > another.type) {
            return 1;
        } else if (this.type < another.type) {
            return -1;
        }
        return 0;
    }
}
