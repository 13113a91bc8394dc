/*
 * Each adapter's row is built and bound by hand through bind, with no layout pass. assertTexts
 * then checks the TextViews against the item's fields. Click listeners append to the shared clicks
 * list, and the second test asserts the whole sequence, so the order of performClick calls
 * matters.
 */
package com.vallator.dvr.gomoto.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter2.ProvinceViewHolder;
import com.vallator.dvr.gomoto.beans.NamePair;
import com.vallator.dvr.gomoto.model.ArticleAttach;
import com.vallator.dvr.gomoto.model.ArticleIntro;
import com.vallator.dvr.gomoto.model.Notification;
import com.vallator.dvr.gomoto.model.ShareIconInfo;
import com.vallator.dvr.gomoto.model.TrafficAttachInfo;
import com.vallator.dvr.gomoto.model.TrafficCarListInfo;
import com.vallator.dvr.gomoto.model.TrafficQueryInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;

/** The community, traffic and media list adapters: each binds its item into its row layout and reports clicks. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private Context context;
    private RecyclerView parent;
    /**
     * JUnit creates a new instance for each test, so this list starts empty in both tests.
     */
    private final List<Object> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The RecyclerView is only the parent passed to createViewHolder, so rows inflate with its
        // layout params.
        parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
    }

    @Test
    public void itemAdaptersBindTheirRowsAndReportClickedPositions() {
        TrafficAttachInfo fine1 = violation("2024-05-01 10:00", "Main St", "Speeding", "3", "200");
        TrafficAttachInfo fine2 = violation("2024-05-02 11:00", "Ring Rd", "Red light", "0", "100");
        TrafficCarListInfo car = new TrafficCarListInfo();
        car.setPlateNumber("ab123");
        car.setCarorgProvince("Hebei");
        car.setCarorgCity("Baoding");
        car.setTrafficViolationList(new ArrayList<>(Arrays.asList(fine1, fine2)));
        // The expected row shows the plate upper-cased ("ab123" to "AB123"), the count of
        // violations (2), and the sums of score (3 + 0 = 3) and fine (200 + 100 = 300).
        View row = bind(new ChooseCarAdapter(parent, Arrays.asList(car)), 0);
        assertTexts(row, "AB123", R.id.tv_choose_car_item, "Hebei/Baoding", R.id.tv_choose_car_query_city,
                "2", R.id.tv_not_deal_count, "3", R.id.tv_score_count, "300", R.id.tv_fine_count);

        // Position 1 binds the second violation, so every field comes from fine2.
        row = bind(new ChooseCarQueryInfoAdapter(parent, Arrays.asList(fine1, fine2)), 1);
        assertTexts(row, "2024-05-02 11:00", R.id.car_query_time, "Ring Rd", R.id.car_query_location,
                "Red light", R.id.car_query_content, "0", R.id.car_query_score, "100", R.id.car_query_fine);

        TrafficQueryInfo city = new TrafficQueryInfo();
        city.setCity("Baoding");
        city.setProvince("北京");
        // ChooseCityAdapter shows the city, while ProvinceViewHolder, bound into the same
        // choose_city_rec_item layout, shows the province.
        row = bind(new ChooseCityAdapter(parent, Arrays.asList(city)), 0);
        assertTexts(row, "Baoding", R.id.tv_choose_city_item);
        View provinceRow = LayoutInflater.from(context).inflate(R.layout.choose_city_rec_item, parent, false);
        new ProvinceViewHolder(provinceRow, Arrays.asList(city)).bindData(0, city);
        assertTexts(provinceRow, "北京", R.id.tv_choose_city_item);

        ArticleIntro article = new ArticleIntro();
        article.setTitle("Night ride");
        article.setUploaderNick("rider");
        article.setFavoriteTime("2024-05-01 10:20:30");
        article.setZodiacNo("3");
        // The file URL points nowhere, so no image ever loads and only the placeholder can show.
        article.setCoverImage("file:///nonexistent/cover.jpg");
        row = bind(new PraiseAdapter(parent, Arrays.asList(article)), 0);
        // The favourite time "2024-05-01 10:20:30" is expected with its seconds cut off.
        assertTexts(row, "Night ride", R.id.praise_tv_title, "rider", R.id.praise_tv_name, "2024-05-01 10:20", R.id.praise_tv_time);
        // With a zodiac number set, the icon is expected visible and the cancel text hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.praise_iv_zono).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.praise_tv_cancel).getVisibility());

        ArticleAttach attach = new ArticleAttach();
        attach.setUrl("file:///nonexistent/attach.jpg");
        ArticleImageAdapter images = new ArticleImageAdapter(parent, Arrays.asList(attach, attach));
        images.setOnItemClickListener((v, position) -> clicks.add(position));
        row = bind(images, 1);
        // the load has begun: Glide shows the placeholder until the image arrives
        assertTrue(((ImageView) row.findViewById(R.id.article_image_item)).getDrawable() instanceof ColorDrawable);
        assertTrue(row.performClick());
        // The listener receives the adapter position, 1 here.
        assertEquals(Arrays.asList(1), clicks);
    }

    @Test
    public void listAdaptersBindTheirRowsAndReportClicks() {
        Notification note = new Notification();
        note.setTitle("Update");
        note.setSummary("New firmware");
        note.setTime("10:00");
        // This listener is handed the Notification itself, which is why the final sequence holds
        // note rather than a position.
        View row = bind(new NotificationAdapter(Arrays.asList(note), context, (v, data) -> clicks.add(data)), 0);
        assertTexts(row, "Update", R.id.tv_title, "New firmware", R.id.tv_intro, "10:00", R.id.tv_time);
        row.performClick();

        ProvinceAdapter provinces = new ProvinceAdapter(parent, context, Arrays.asList("Hebei", "Shanxi"));
        provinces.setOnProvinceClickListener((v, position) -> clicks.add("province " + position));
        row = bind(provinces, 1);
        assertTexts(row, "Shanxi", R.id.pop_province_icon);
        row.performClick();

        ShareIconInfo share = new ShareIconInfo();
        share.setImgInfo("Moments");
        share.setImgResource(R.drawable.ic_publish);
        ShareIconAdapter shares = new ShareIconAdapter(parent, context, Arrays.asList(share));
        shares.setOnShareIconClickListener((v, position) -> clicks.add("share " + position));
        row = bind(shares, 0);
        assertTexts(row, "Moments", R.id.pop_share_icon_text);
        // The icon comes from the resource id set on the ShareIconInfo.
        assertTrue(((ImageView) row.findViewById(R.id.pop_share_icon)).getDrawable() != null);
        row.performClick();

        FileBrowser video = new FileBrowser();
        video.fileName = "FILE0001.MP4";
        video.createTime = "2024-05-01 12:30:05";
        // The flags mark the video as selected with its selector shown; the row is expected to
        // show blue text for it.
        video.isSelected = true;
        video.filePath = "file:///nonexistent/FILE0001.MP4";
        video.showSelector = true;
        video.selector = true;
        VideoMapAdapter videos = new VideoMapAdapter(parent, context, Arrays.asList(video));
        videos.setOnVideoClickListener((v, position) -> clicks.add("video " + position));
        row = bind(videos, 0);
        // Only the time part of createTime, "12:30:05", is expected in the row.
        assertTexts(row, "12:30:05", R.id.video_play_test_tv);
        assertEquals(Color.BLUE, ((TextView) row.findViewById(R.id.video_play_test_tv)).getCurrentTextColor());
        row.performClick();

        MediaAdapter2 media = new MediaAdapter2(new ArrayList<>(Arrays.asList(video)), context, (v, position, item) -> clicks.add(item));
        media.setOnItemLongClickListener((v, position, item) -> clicks.add("long " + position));
        // The test sets view mode 1 before binding and expects both the selector and the video
        // flag visible.
        media.setViewMode(1);
        row = bind(media, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_selector).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_video_flag).getVisibility());
        row.performClick();
        row.performLongClick();
        // Clicks are listed in the order they were performed: the click listeners get the data
        // item or a labelled position, and the long click gives "long 0".
        assertEquals(Arrays.asList(note, "province 1", "share 0", "video 0", video, "long 0"), clicks);

        NamePair fix = new NamePair();
        fix.setFirst("10:00:01");
        fix.setSecond("SatelliteSignal=30,28");
        row = bind(new GpsAdapter(context, new ArrayList<>(Arrays.asList(fix))), 0);
        // The GPS row shows both halves of the pair unchanged.
        assertTexts(row, "10:00:01", R.id.tvTime, "SatelliteSignal=30,28", R.id.tvGPS);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private View bind(RecyclerView.Adapter adapter, int position) {
        // createViewHolder and bindViewHolder are the adapter's public entry points; the raw type
        // lets one helper take adapters of any holder type.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Pairs of expected text and the id of the TextView in the row that shows it. */
    private static void assertTexts(View row, Object... textAndId) {
        // Arguments are read in steps of two, text first and then an Integer view id; an odd count
        // runs past the end of the array.
        for (int i = 0; i < textAndId.length; i += 2) {
            assertEquals(textAndId[i], ((TextView) row.findViewById((Integer) textAndId[i + 1])).getText().toString());
        }
    }

    /**
     * Score and price are strings; the car row sums them as numbers.
     */
    private static TrafficAttachInfo violation(String time, String address, String content, String score, String price) {
        TrafficAttachInfo info = new TrafficAttachInfo();
        info.setTime(time);
        info.setAddress(address);
        info.setContent(content);
        info.setScore(score);
        info.setPrice(price);
        return info;
    }
}
