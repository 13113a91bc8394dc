/*
 * Each test writes through one DAO singleton with the application Context and reads the rows back,
 * checking that fields survive the round trip and that the type filters, key lookups, updates and
 * deletes touch only the matching rows.
 */
package com.vallator.dvr.gomoto.database;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;

import com.vallator.dvr.gomoto.model.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** The app database APP_DVR: each DAO stores what it is given and reads it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDaoTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static Advertisement ad(String title, int type) {
        Advertisement a = new Advertisement();
        a.setTitle(title);
        a.setUrl("u-" + title);
        // sortNo is checked after reading back, so an int column makes the round trip too.
        a.setSortNo(3);
        a.setType(type);
        return a;
    }

    @Test
    public void advertisementsAreReadBackByTypeGroup() {
        AdvertisementDao dao = AdvertisementDao.getInstance();
        dao.saveAll(java.util.Arrays.asList(ad("one", 1), ad("two", 2)), ctx);
        assertEquals(2, dao.getAll(ctx).size());
        // getTypeOne returns only ads of type 1.
        Advertisement one = dao.getTypeOne(ctx).get(0);
        assertEquals("one", one.getTitle());
        assertEquals("u-one", one.getUrl());
        assertEquals(3, one.getSortNo());
        // deleteTypeTwo returns true after removing rows; only the type-1 ad is left.
        assertTrue(dao.deleteTypeTwo(ctx));
        assertTrue(dao.getTypeTwo(ctx).isEmpty());
        assertEquals(1, dao.getAll(ctx).size());
    }

    @Test
    public void appKeyIsStoredAndCleared() {
        OtherAppKey key = new OtherAppKey();
        key.setWxAppId("wx");
        key.setWbSecretId("wbs");
        assertTrue(AppKeyDao.getInstance().saveAppKey(key, ctx));
        OtherAppKey read = AppKeyDao.getInstance().getAppKey(ctx);
        assertEquals("wx", read.getWxAppId());
        assertEquals("wbs", read.getWbSecretId());
        AppKeyDao.getInstance().deleteAll(ctx);
        // After deleteAll the DAO returns null, not an empty key.
        assertNull(AppKeyDao.getInstance().getAppKey(ctx));
    }

    @Test
    public void articleClickIsStored() {
        ArticleClicks click = new ArticleClicks();
        click.setArticleId("a1");
        click.setAttachId("t1");
        click.setClickTime("12:00");
        assertTrue(ArticleClicksDao.getInstance().save(click, ctx));
        ArticleClicks read = ArticleClicksDao.getInstance().getAll(ctx).get(0);
        assertEquals("a1", read.getArticleId());
        assertEquals("t1", read.getAttachId());
        assertEquals("12:00", read.getClickTime());
    }

    @Test
    public void articleIsStoredUnderItsListTypeWithFirstAttachment() {
        Article article = new Article();
        article.setId("a7");
        article.setTitle("t");
        ArticleAttach attach = new ArticleAttach();
        attach.setUrl("http://127.0.0.1/p.jpg");
        article.setAttachList(Collections.singletonList(attach));
        ArticleLocalDao dao = ArticleLocalDao.getInstance();
        // The article is stored under list type 4, so a read for type 5 finds nothing.
        assertTrue(dao.saveArticle(article, ctx, 4));
        assertTrue(dao.getArticles(ctx, 5).isEmpty());
        Article read = dao.getArticles(ctx, 4).get(0);
        assertEquals("a7", read.getId());
        // The first attachment's URL comes back in the rebuilt attach list.
        assertEquals("http://127.0.0.1/p.jpg", read.getAttachList().get(0).getUrl());
        dao.deleteByType(ctx, 4);
        assertTrue(dao.getArticles(ctx, 4).isEmpty());
    }

    @Test
    public void carOrgIsFoundByPrefix() {
        CarOrgDao dao = CarOrgDao.getInstance();
        // The test expects the table to be empty before the first save.
        assertFalse(dao.hasData(ctx));
        TrafficQueryInfo info = new TrafficQueryInfo();
        info.setProvince("P");
        info.setLsprefix("AB");
        info.setEngineno("e1");
        assertTrue(dao.saveInfo(info, ctx));
        assertTrue(dao.hasData(ctx));
        // Lookup by plate prefix finds the "AB" row and nothing for "XY".
        assertEquals("e1", dao.getInfosByPrefix(ctx, "AB").get(0).getEngineno());
        assertTrue(dao.getInfosByPrefix(ctx, "XY").isEmpty());
        assertEquals(1, dao.getProvinceInfos(ctx).size());
    }

    @Test
    public void channelIsKeyedByIdUpdatedAndDeleted() {
        ChannelDao dao = ChannelDao.getInstance();
        Channel c = new Channel();
        c.setId(5);
        c.setTitle("old");
        dao.saveChannel(c, ctx);
        c.setTitle("new");
        // Saving again with the same id replaces the row: one channel remains, titled "new".
        dao.saveChannel(c, ctx);
        List<Channel> all = dao.getAllChannels(ctx);
        assertEquals(1, all.size());
        assertEquals("new", all.get(0).getTitle());
        ContentValues v = new ContentValues();
        v.put("subtitle", "sub");
        // ContentValues are keyed by column name; "subtitle" is updated on the row with id 5.
        assertTrue(dao.updateById(5, v, ctx));
        assertEquals("sub", dao.getAllChannels(ctx).get(0).getSubtitle());
        // Id 0 matches no row, so update and delete both return false.
        assertFalse(dao.updateById(0, v, ctx));
        assertFalse(dao.deleteById(0, ctx));
        assertTrue(dao.deleteById(5, ctx));
        assertTrue(dao.getAllChannels(ctx).isEmpty());
    }

    @Test
    public void pushMessagesComeUnreadNewestFirstAndAreMarkedRead() {
        PushMessageDao dao = PushMessageDao.getInstance();
        for (String time : new String[]{"2020-01-01", "2021-01-01"}) {
            PushMessage m = new PushMessage();
            m.setTime(time);
            m.setIsRead(1);
            dao.saveMessage(m, ctx);
        }
        List<PushMessage> all = dao.getAllMessages(ctx);
        // Messages are expected newest first: the 2021 one, saved second, comes back at index 0.
        assertEquals("2021-01-01", all.get(0).getTime());
        // Both saved messages are expected among the unread ones.
        assertEquals(2, dao.getUnreadMessages(ctx).size());
        PushMessage first = all.get(0);
        first.setIsRead(1);
        assertTrue(dao.markAsRead(ctx, first));
        // After the 2021 message is marked read, the 2020 one leads the unread list.
        assertEquals("2020-01-01", dao.getUnreadMessages(ctx).get(0).getTime());
    }

    @Test
    public void receivedMessagesAreFoundByTypeAndKey() {
        ReceiveMessageDao dao = ReceiveMessageDao.getInstance();
        // Two messages share user and article and differ only in type.
        for (int type = 1; type <= 2; type++) {
            ReceiveMessageBean m = new ReceiveMessageBean();
            m.setUserId("u");
            m.setArticleId("a");
            m.setType(type);
            dao.saveMessage(m, ctx);
        }
        assertEquals(1, dao.getMessagesByType(ctx, 2).size());
        // getMessage matches on user, article and type together; another article gives null.
        ReceiveMessageBean found = dao.getMessage(ctx, "u", "a", 1);
        assertEquals(1, found.getType());
        assertNull(dao.getMessage(ctx, "u", "other", 1));
        found.setIsRead(1);
        assertTrue(dao.markAsRead(ctx, found));
        // Marking the type-1 message read leaves one unread message.
        assertEquals(1, dao.getUnreadMessages(ctx).size());
        assertTrue(dao.deleteTypeOneMessages(ctx));
        // Deleting type 1 leaves the type-2 message as the first row.
        assertEquals(2, dao.getAllMessages(ctx).get(0).getType());
    }
}
