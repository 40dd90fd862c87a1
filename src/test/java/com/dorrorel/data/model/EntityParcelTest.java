/*
 * Writes feed items, post items and articles into a Parcel and reads them back through their
 * CREATOR, asserting that chosen fields survive. FeedEntity is built through its long positional
 * constructor, PostEntity through setters, and Article from JSON with Gson. The feed is tested
 * both with a null picture list and with a one-picture list.
 */
package com.dorrorel.data.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrorel.data.entity.Article;
import com.dorrorel.data.entity.XBBImageEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Feed and post items come back from a Parcel, as an intent extra or saved state hands them on, with their fields. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EntityParcelTest {

    /**
     * Writes the entity, rewinds to position 0 so the creator reads from the start, and returns
     * the rebuilt copy. Without the rewind the read would begin at the end of the written data.
     * The parcel is recycled in finally, even if the creator throws.
     */
    private static <T extends Parcelable> T roundTrip(T entity, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            entity.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static FeedEntity feed(List<XBBImageEntity> softPics) {
        // Only a few constructor arguments matter to the assertions: "12" comes back as the
        // comment count, "论坛" as the forum name and "描述" as the description. The picture count is
        // taken from the list's size, or 0 when the list is null.
        FeedEntity feed = new FeedEntity("12", "", 0, 0, "", 0, 0, 0, 0, "", 3L, "论坛", "", 0, 0, 0, 0, 0, 0, 0, 0, 0,
                "", 0, 0, "", 0, 0, softPics == null ? 0 : softPics.size(), null, softPics, 0, "", "", "", "", "", 0,
                "", "", "", "", 0, "", "", 0, 0, 0, 0, 0, "", null, null, "描述");
        // Title and id are set after construction, so the round trip also covers fields set
        // through setters.
        feed.setTitle("标题");
        feed.setId(7L);
        return feed;
    }

    @Test
    public void feedEntityKeepsItsFields() {
        // A null picture list must not stop the other fields from coming back.
        FeedEntity back = roundTrip(feed(null), FeedEntity.CREATOR);
        assertEquals("12", back.getCommentCount());
        assertEquals("论坛", back.getForumName());
        assertEquals("描述", back.getDesc());
        assertEquals("标题", back.getTitle());
        assertEquals(7L, back.getId());
    }

    @Test
    public void feedEntityKeepsItsSoftPics() {
        // Gson fills the picture from JSON; only its URL and height 800 are checked after the
        // round trip.
        XBBImageEntity pic = new Gson().fromJson("{\"imageUrl\":\"a.jpg\",\"width\":480,\"height\":800}", XBBImageEntity.class);
        FeedEntity back = roundTrip(feed(Collections.singletonList(pic)), FeedEntity.CREATOR);
        assertEquals("a.jpg", back.getSoftPics().get(0).getImageUrl());
        assertEquals(800, back.getSoftPics().get(0).getHeight());
    }

    @Test
    public void postEntityKeepsItsBaseFields() {
        PostEntity post = new PostEntity();
        post.setTopicName("话题");
        post.setTitle("标题");
        post.setId(7L);
        PostEntity back = roundTrip(post, PostEntity.CREATOR);
        assertEquals("话题", back.getTopicName());
        assertEquals("标题", back.getTitle());
        assertEquals(7L, back.getId());
    }

    @Test
    public void articleKeepsItsBaseFields() {
        // Per the assertions, the JSON key _id comes back as getId() 7, and the imageUrl array as
        // the two-element getImageUrlList(). itemType is given but not checked.
        Article article = new Gson().fromJson("{\"_id\":7,\"type\":2,\"title\":\"标题\",\"imageUrl\":[\"a.jpg\",\"b.jpg\"],"
                + "\"commentCount\":\"12\",\"itemType\":4}", Article.class);
        Article back = roundTrip(article, Article.CREATOR);
        assertEquals(7L, back.getId());
        assertEquals(2, back.getType());
        assertEquals("标题", back.getTitle());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), back.getImageUrlList());
        assertEquals("12", back.getCommentCount());
    }
}
