/*
 * Wraps one news object as a displayable feed entry: the constructor copies each non-null source
 * value into a field and builds nested media, tweet, live-video and topic items, and the other
 * methods read those fields back or derive values from the topic list. Topic helpers pick a
 * primary or alternative topic, and the URL builders join a domain, a topic path and the item's
 * date into a query string for fetching related entries. Subclasses either reuse the copy logic or
 * skip it through the no-argument constructor.
 */
package com.soltazo.items;

import android.annotation.SuppressLint;
import android.text.SpannableString;

import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.retrofitPOJO.PingCategory;
import com.soltazo.retrofitPOJO.Topic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression covers the default-locale toUpperCase call in getFirstTopicTitleUpper.
 */
@SuppressLint("DefaultLocale")
public class FeedItem extends BNItem {
    private boolean pinned=false;
    private int position=0;
    private String headline=null; // date field
    private String summary=null; // permalink
    private String body=null; // news text
    private String permalink=null; // shortened url
    private String preview=null; // copy of the body when not empty
    private Integer sortOrder=null; // news ID
    private Integer commentCount=null;
    private MediaItem media=null;
    private boolean sticky=false;
    private String author=null; // item type
    private String url=null; // link url
    private String source=null;
    private boolean collapsed=false;
    private String caption=null;
    private int rank=0;
    /**
     * Holds one TopicItem per entry of topics, in the same order; every topic helper below reads
     * this list, not topics.
     */
    private ArrayList<TopicItem> topicItems=new ArrayList<>();
    private List<Topic> topics=new ArrayList<>();
    private SpannableString spannedText=null;
    private String title=null;
    private String shareUrl=null;
    private String credit;
    private TweetItem tweet=null;
    private LiveVideoDataItem liveVideo=null;
    private String kicker=null;
    private boolean highlighted=false;
    private NewsObject newsObject=null;
    /**
     * default constructor
     */
    public FeedItem() {
    }

    /**
     * constructor from a news object
     * @param main NewsObject
     */
    public FeedItem(NewsObject main) {
        // Each field is assigned only when its source value is non-null, so missing values keep
        // the defaults declared above; for example a null getPushed() leaves sticky false.
        newsObject=main;
        if(main.getDate()!=null)
            headline=main.getDate();
        if(main.getPermalink()!=null)
            summary=main.getPermalink();
        if(main.getContent()!=null)
            body=main.getContent();
        // An empty content string still sets body but leaves preview null.
        if(body!=null && body.length()>0)
            preview=body;
        if(main.getShortenedUrl()!=null)
            permalink=main.getShortenedUrl();
        if(main.getId()!=null)
            sortOrder=main.getId();

        if(main.getSubmitter()!=null)
            kicker=main.getSubmitter();

        if(main.getImportance()!=null)
            commentCount=main.getImportance();
        // MediaItem's news-object constructor starts from the no-argument FeedItem constructor, so
        // building it here does not re-enter this copy; the same holds for LiveVideoDataItem
        // below.
        if(main.getMedia()!=null)
            media=new MediaItem(main);

        if(main.getPushed()!=null)
            sticky=main.getPushed();
        if(main.getType()!=null)
            author=main.getType();
        if(main.getUrl()!=null)
            url=main.getUrl();
        if(main.getResourceUri()!=null)
            source=main.getResourceUri();
        if(main.getWhoas()!=null)
            rank=main.getWhoas();
        // url and shareUrl both start from the same source URL; shareUrl can later change through
        // setShareUrl while url keeps the original.
        if(main.getUrl()!=null)
            shareUrl=main.getUrl();

        if(main.getStatus()!=null)
            credit=main.getStatus();

        if(main.getTweet()!=null)
            tweet=new TweetItem(main);
        if(main.getData()!=null)
            liveVideo=new LiveVideoDataItem(main);
        // The topic list must be non-null here, because the loop iterates it directly.
        topics=main.getTopics();
        for(Topic topic : topics)
            topicItems.add(new TopicItem(topic));

    }

    public boolean hasUrl() {
        return url!=null && url.length()>0;
    }

    public String getUrl() {
        return url;
    }
    
    public String getSource() {
    	return source;
    }
    
    public void setSource(String source) {
    	this.source=source;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    /**
     * Prefers a non-empty share URL and otherwise falls back to summary, which the constructor
     * fills from the permalink; with shareUrl empty and a permalink present, the permalink is
     * returned.
     */
    public String getDisplayText() {
        if(getShareUrl()!=null && !getShareUrl().isEmpty())
            return getShareUrl();
        return getSummary();
    }

    public String getSummary() {
        return summary;
    }

    public String getBody() {
        return body;
    }

    public String getPermalink() {
        return permalink;
    }

    public String getPreview() {
        return preview;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    /**
     * Needs a non-null sortOrder, which the constructor sets only when the news object has an id.
     */
    public String getSortOrderText() {
        return sortOrder.toString();
    }

    /**
     * Unboxes commentCount, so it needs a value from the news object's importance or from
     * setCommentCount.
     */
    public int getCommentCount() {
        return commentCount;
    }

    public MediaItem getMedia() {
        return media;
    }

    public String getAuthor() {
        return author;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Parses the tweet's author name as a long; a non-numeric value prints the stack trace and
     * yields 0. Requires a tweet, which exists only when the news object carried one.
     */
    public long getTweetId() {
        long result = 0;
        try {
            result = Long.parseLong(tweet.getAuthorName());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }


    public SpannableString getSpannedText() {
        return spannedText;
    }

    public void setSpannedText(SpannableString spannedText) {
        this.spannedText = spannedText;
    }

    public String getTitle() {
        return title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<TopicItem> getTopicItems() {
        return topicItems;
    }

    public String getFirstTopicTitle() {
        return topicItems.size()>0 ? topicItems.get(0).getTitle() : null;
    }

    public String getFirstTopicTitleUpper() {
        String tmp = getFirstTopicTitle();
        return tmp!=null ? tmp.toUpperCase() : null;
    }

    public int getFirstTopicId() {
        return topicItems.size()>0 ? topicItems.get(0).getTopicId() : 0;
    }

    /**
     * With two or more topics, returns the first title unless it equals firstTitle ignoring case,
     * in which case it returns the second; titles Politics and World with firstTitle "politics"
     * give World. A single topic is returned even when it matches, and no topics give null.
     */
    public String getOtherTopicTitle(String firstTitle) {
        String result=null;

        if(topicItems.size()>1) {
            result = topicItems.get(0).getTitle();
            if(result.equalsIgnoreCase(firstTitle))
                result = topicItems.get(1).getTitle();
        }
        else if(topicItems.size()==1) {
            result = topicItems.get(0).getTitle();
        }

        return result;
    }

    // id of the topic other than firstId, 0 if there is none
    public int getPickedTopicId(int firstId) {
        TopicItem item=pickTopic(firstId);
        return item!=null ? item.getTopicId() : 0;
    }

    /**
     * Makes the same choice as getOtherTopicTitle but by id: ids 7 and 9 with firstId 7 give the
     * item with id 9, and with firstId 3 the item with id 7. Only the first two entries are ever
     * considered.
     */
    public TopicItem pickTopic(int firstId) {
        TopicItem result=null;

        if(topicItems.size()>1) {
            result = topicItems.get(0).getTopicId() == firstId ? topicItems.get(1) : topicItems.get(0);
        }
        else if(topicItems.size()==1) {
            result = topicItems.get(0);
        }

        return result;
    }

    public TopicItem getFirstTopic() {
        return topicItems.size()>0 ? topicItems.get(0) : null;
    }

    /**
     * Starts from domain, or a built-in default host when domain is null. It then appends the
     * first topic's getAuthor2 value, or a topics query for forId when there are no topics, and
     * finally a date__lte filter with the headline. For example, no topics and forId 42 give the
     * host, then /api/v1/item/?topics=42, then &date__lte= and the headline.
     */
    public String buildTopicUrl(int forId, String domain) {
        StringBuilder urlBuilder = new StringBuilder();

        urlBuilder.append( (domain==null) ? "https://api.feedsite.example" : domain);

        if(getFirstTopic()!=null) {
            urlBuilder.append(getFirstTopic().getAuthor2());
        }
        else {
            urlBuilder.append("/api/v1/item/?topics=");
            urlBuilder.append(forId);
        }

        urlBuilder.append("&date__lte=").append(getHeadline());
        return urlBuilder.toString();
    }

    /**
     * Uses the given domain; pickTopic must find a topic or this throws.
     */
    public String buildPickedTopicUrl(int forId, String domain) {
        StringBuilder urlBuilder = new StringBuilder();
        final String apiDomain = domain;
        urlBuilder.append(apiDomain);
        urlBuilder.append(pickTopic(forId).getAuthor2());
        urlBuilder.append("&date__lte=").append(getHeadline());
        return urlBuilder.toString();
    }

    /**
     * Maps each topic title to its id as text; when two topics share a title, the later one's id
     * overwrites the earlier one.
     */
    public Map<String,String> getTopicIdsByTitle() {
        Map<String,String> idMap=new HashMap<>();

        for(TopicItem t : topicItems)
            idMap.put(t.getTitle(), t.getTopicId().toString());

        return idMap;
    }

    /**
     * Stops at the first topic whose isBreaking is true; an empty topic list gives false.
     */
    public boolean hasFeaturedTopic() {
        boolean isFeatured=false;

        for(TopicItem t : topicItems){
            if(t.isBreaking()) {
                isFeatured=true;
                break;
            }
        }

        return isFeatured;
    }

    /**
     * Returns the first topic whose getCredit2 equals location exactly, with case mattering, or
     * null when none matches.
     */
    public TopicItem getLocationTopic() {
        TopicItem result=null;

        for(TopicItem t : topicItems) {
            if (t.getCredit2().equals("location")) {
                result=t;
                break;
            }
        }

        return result;
    }

    public String getLiveVideo() {
        return liveVideo!=null ? liveVideo.getVideoUrl() : null;
    }

    /**
     * Only the first topic with a non-empty category list counts, and only its first category,
     * which is cast to PingCategory; when no topic qualifies, a fixed fallback with id 15 is built
     * instead.
     */
    public TippingItem getTippingItem() {
        TippingItem tipping=null;
        //cycle thru the topics and take the first match
        for(TopicItem t : topicItems) {
            if (t.getCategories() != null && t.getCategories().size()>0) {
                tipping = new TippingItem((PingCategory) t.getCategories().get(0));
                break;
            }
        }
        // none found, use other/unknown as default
        if(tipping==null)
            tipping=new TippingItem(
                    15,
                    "Unknown/other",
                    "/api/v1/ping_categories/15/",
                    "unknownother",
                    "For breaking news that doesn't fit the above categories",
                    "\u2753"
            );
        return tipping;
    }

    public String getKicker() {
        return kicker;
    }



    /**
     * Requires getLocationTopic to find a topic; joins domain, that topic's getAuthor2 value and
     * the date__lte filter in the same way as the other builders.
     */
    public String buildLocationUrl(String domain) {
        StringBuilder urlBuilder = new StringBuilder();
        final String apiDomain = domain;
        urlBuilder.append(apiDomain);
        urlBuilder.append(getLocationTopic().getAuthor2());
        urlBuilder.append("&date__lte=").append(getHeadline());
        return urlBuilder.toString();
    }

    public void setMedia(MediaItem item) {
        media=item;
    }

    public String getCredit() {
        return credit;
    }

    public void setHighlighted(boolean value) {
        highlighted = value;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setShareUrl(String url) {
        shareUrl=url;
    }
}
