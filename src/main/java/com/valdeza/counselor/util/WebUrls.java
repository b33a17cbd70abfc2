/*
 * Sets up article WebViews and builds page URLs for promotion, news, topics and follow-up plans,
 * most of which carry the logged-in user id. Also strips and trims article summaries, formats
 * titles and pulls query parameters out of URLs. getUrlParam depends on getUrlQuery to isolate the
 * text after the last '?'.
 */
package com.valdeza.counselor.util;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.news.News;

public class WebUrls {

    /**
     * WebView的基本设置，文章可以使用
     * @param webView webView
     */
    public static void setupWebView(final WebView webView){
        // Colour 0 is fully transparent, so the view shows whatever lies behind it.
        webView.setBackgroundColor(0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load, injected script caps every img at the page width and keeps
                // its aspect ratio with auto height. This needs the JavaScript setting enabled
                // above.
                webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)"
                        + "  {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()");
            }
        });
    }

    /**
     * 营销中心url
     * @param orgId 机构Id
     * @return url
     */
    public static String getPromotionUrl(long orgId){
        return "https://promo.example/promotionCenter?orgId="+orgId+"&initUserId="+ISATApplication.getLoginUserId()+"&app=1";
    }
    /**
     * 分享加入好友团
     * @param orgId 机构Id
     * @return url
     */
    public static String getAddSubordinateUrl(long orgId){
        return "http://promo.example/addSubordinate?orgId="+orgId+"&salesId="+ISATApplication.getLoginUserId();
    }

    /**
     * @param newsId 文章Id
     * @return  文章路径，文章的分享即这个
     */
    public static String getNewsUrl(long newsId){
        return "http://portal.example/view/news.aspx?equtype=2&newsid="+newsId+"&userId="+ISATApplication.getLoginUserId();
    }

    /**
     *
     * @param summary 源字符串
     * @return 去除html标签后文章的摘要,最多500个字符
     */
    public static String truncateSummary(String summary){
        // A null summary is returned unchanged. Otherwise HTML is stripped first, so the
        // 500-character cap counts visible text; 600 remaining characters are cut to the first
        // 500.
        if(summary!=null){
            summary = HtmlUtils.stripHtml(summary);
            if(summary.length()>=500){
                summary = summary.substring(0,500);
            }
        }
        return summary;
    }

    /**
     * @param groupId 群id
     * @param topicId 话题id
     * @return 话题详情页地址
     */
    public static String getTopicUrl(long groupId,long topicId){
        return "http://community.example/topicDetail?&groupid="+groupId+"&con_id="+topicId;
    }

    /**
     * @param planId 随访计划id
     * @return 随访计划
     */
    public static String getPlanUrl(long planId){
        return "http://portal.example/m/plan.aspx?id="+planId+"&userId="+ISATApplication.getLoginUserId();
    }

    /**
     * @param news 文章
     * @return 【来源】 标题
     */
    public static String formatNewsTitle(News news){
        // A null news gives an empty string instead of a bracketed title.
        return news!=null?"【"+news.getSrcName()+"】"+news.title:"";
    }

    /**
     * @param url 网址含链接参数
     * @param name 参数名
     * @return 链接参数值
     */
    public static String getUrlParam(String url,String name){
        String query = getUrlQuery(url);
        if(query==null){
            return "";
        }
        // Pairs split on '&' and then '='. The first pair whose name matches ignoring case wins,
        // and pairs with no '=' or an empty value are skipped; "a?ID=5&x" with name "id" gives
        // "5". A value that contains '=' is cut at that sign.
        String[] params = query.split("[&]");
        for(String param:params){
            String[] items = param.split("[=]");
            if(items.length>1 && items[0].equalsIgnoreCase(name)){
                return items[1];
            }
        }
        return "";
    }

    private static String getUrlQuery(String url){
        String query;
        // The URL is trimmed before splitting; values keep their original case, and getUrlParam
        // matches names in any case.
        url = url.trim();
        String[] paths = url.split("[?]");
        // The loop leaves query set to the last segment, so "a?b?c=1" gives "c=1". A URL without
        // '?' returns null, which getUrlParam turns into "".
        if(url.length()>1&&paths.length>1){
            query = paths[1];
            for(int i=1;i<paths.length;i++){
                query = paths[i];
            }
            return query;
        }
        return null;
    }
}
