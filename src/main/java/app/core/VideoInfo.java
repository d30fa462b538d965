/*
 * A plain data bean for a detected video. It extends DownloadItem with title, source, page, cover,
 * format, downloaded byte count and a numeric type, each behind a getter and setter. Id and state
 * are inherited. VideoParser.fill sets title, cover, format and type, and VideoInfoStore writes
 * the bean to its JSON file.
 */
package app.core;

/**
 * A video found on a page: where its bytes are (sourceUrl), the page it was found on (pageUrl),
 * and what the lists show of it. State 0 means no download was made of it yet.
 */
public class VideoInfo extends DownloadItem {
    public String title;
    public String sourceUrl;
    public String pageUrl;
    public String coverUrl;
    public String format;
    public long downloadedSize;
    /**
     * Set only when a parsed entry has a "type" key; otherwise it stays 0.
     */
    public int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
