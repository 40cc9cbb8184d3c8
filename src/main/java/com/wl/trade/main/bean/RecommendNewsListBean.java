/*
 * Wraps one page of articles under data. Each entry is a static nested DataBean, which Jackson can
 * create without an outer instance, and both levels skip unknown keys.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * One page of recommended (important) news.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendNewsListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One recommended article: title, publishing time as text, cover picture and the article's page. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        private String title;
        /**
         * newsTime is text as sent, so ordering or reformatting it needs parsing first.
         */
        private String newsTime;
        /**
         * coverUrl and url are kept as given; either is null when the reply leaves it out.
         */
        private String coverUrl;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNewsTime() {
            return newsTime;
        }

        public void setNewsTime(String newsTime) {
            this.newsTime = newsTime;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
