package com.valdeza.counselor.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Html工具类
 */
public class HtmlUtils {
    /**
     * @param tagNameRegex 要替换的标签
     * @param attrNameRegex 标签的属性名
     * @param headAppend 替换头部前插入的字符串
     * @param footAppend 替换尾部后插入的字符串
     * @param oldHtml 内容
     * @return 新内容
     */
    public static String replaceTagAttribute(String oldHtml,String tagNameRegex,String attrNameRegex,String headAppend,String footAppend){
        // Group 1 captures everything after the tag name up to the first '>', which is where the
        // attribute is searched.
        String tagRegex = "<\\s*"+tagNameRegex+"\\s+([^>]*)\\s*";//标签
        // Only double-quoted attribute values with at least one character are matched;
        // single-quoted or unquoted values are left untouched.
        attrNameRegex = attrNameRegex+"\\s*=\\s*\"([^\"]+)\"";//属性
        Pattern pb = Pattern.compile(tagRegex,Pattern.CASE_INSENSITIVE);
        Pattern ps = Pattern.compile(attrNameRegex,Pattern.CASE_INSENSITIVE);
        Matcher mb = pb.matcher(oldHtml);
        StringBuffer sb = new StringBuffer();
        boolean result = mb.find();
        while(result) {
            // The rebuilt tag starts from the tagNameRegex text itself, so a regex tag name is
            // written literally into the output.
            StringBuffer sbreplace = new StringBuffer("<"+tagNameRegex + " ");
            Matcher ms = ps.matcher(mb.group(1));
            if(ms.find()) {
                // Only the first matching attribute in each tag is rewritten; its value is wrapped
                // as headAppend + value + footAppend.
                ms.appendReplacement(sbreplace,Matcher.quoteReplacement(headAppend + ms.group(1)+footAppend));
            }
            ms.appendTail(sbreplace);
            mb.appendReplacement(sb, Matcher.quoteReplacement(sbreplace.toString()));
            result = mb.find();
        }
        mb.appendTail(sb);
        return sb.toString();
    }

    /**
     * @param htmlStr 待处理字符串
     * @return 去除html标签
     */
    public static String stripHtml(String htmlStr) {
        // Script and style blocks are removed with their content before the generic tag pass,
        // otherwise their inner text would survive.
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式{或<script>[^<]*</script>}
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式{或<style>[^<]*</style>}
        String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式

        Pattern pScript = Pattern.compile(regEx_script,Pattern.CASE_INSENSITIVE);
        Matcher mScript = pScript.matcher(htmlStr);
        htmlStr = mScript.replaceAll(""); //过滤script标签

        Pattern pStyle = Pattern.compile(regEx_style,Pattern.CASE_INSENSITIVE);
        Matcher mStyle = pStyle.matcher(htmlStr);
        htmlStr = mStyle.replaceAll(""); //过滤style标签

        Pattern pHtml = Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE);
        Matcher mHtml = pHtml.matcher(htmlStr);
        htmlStr = mHtml.replaceAll(""); //过滤html标签

        // "&nbsp;" is removed before "&nbsp" so the trailing semicolon is not left behind.
        return htmlStr.trim().replaceAll("&nbsp;","").replaceAll("&nbsp","");
    }

    /**
     * @param content 待处理字符串
     * @return 在写入html encode之前，处理html，替换或添加标签
     */
    public static String wrapHtmlContent(String content, boolean isFirst){
        if(TextUtils.isEmpty(content)){
            return "";
        }
        // Only the first img tag's src is checked; if it does not start with "http", every img src
        // in the content that does not start with "http" is prefixed.
        Pattern pImage = Pattern.compile("<img(.[^>]*?)src=('|\\\")(.*?)('|\\\").*?>",Pattern.CASE_INSENSITIVE);
        Matcher mImage = pImage.matcher(content);
        if(mImage.find()){
            String src = mImage.group(3);
            if(!TextUtils.isEmpty(src) && !src.startsWith("http")){
                content = HtmlUtils.replaceTagAttribute(content,"img","src(?=\\s*=\\s*\"(?!http))","src=\"http://media.example/","\"");
            }
        }
        if(isFirst){
            // The timestamp query parameter makes each load request a fresh stylesheet.
            content = "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://static.example:9005/css/tt.css?t="+System.currentTimeMillis()+"\" />"+content;
        }else{
            content = "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://static.example:9005/css/tt.css?t="+System.currentTimeMillis()+"\" /><body style='margin:0;padding:0'>"+content+"</body>";
        }
        return content;
    }
}
