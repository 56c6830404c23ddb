/*
 * Plain bean holding three URL strings for questions, news and sharing, each with a getter and a
 * setter, and each null until set.
 */
package net.it577.wash.util;

public class Appdata {
    private String questions_url;
    private String news_url;
    private String share_url;

    public String getQuestions_url() {
        return questions_url;
    }

    public void setQuestions_url(String questions_url) {
        this.questions_url = questions_url;
    }

    public String getNews_url() {
        return news_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
