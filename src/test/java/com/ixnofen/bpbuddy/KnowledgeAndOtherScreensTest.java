/*
 * Exercises several simpler screens. WebKnowledgeActivity must load the article list URL, which is
 * then fetched to check its page, and close on back. KnowledgeActivity must page through its
 * questions from the list, with next, prev and a directory button. About, Suggestion and
 * SendSuggestion must close on back, and AddProfileActivity must toggle gender and save with
 * RESULT_OK. The expected strings and counts come from the app's resources and from what the URL
 * serves.
 */
package com.ixnofen.bpbuddy;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixnofen.bpbuddy.controller.activity.AboutActivity;
import com.ixnofen.bpbuddy.controller.activity.AddProfileActivity;
import com.ixnofen.bpbuddy.controller.activity.KnowledgeActivity;
import com.ixnofen.bpbuddy.controller.activity.SendSuggestionActivity;
import com.ixnofen.bpbuddy.controller.activity.SuggestionActivity;
import com.ixnofen.bpbuddy.controller.activity.WebKnowledgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeAndOtherScreensTest {

    @Test
    public void webKnowledgeLoadsTheArticlePageTheServerServes() throws Exception {
        ServerStandIn.start();
        WebKnowledgeActivity knowledge = Robolectric.buildActivity(WebKnowledgeActivity.class).setup().get();
        // The shadow WebView records the last URL passed to it, without fetching it.
        String url = shadowOf((WebView) knowledge.findViewById(R.id.knowledge_web_view)).getLastLoadedUrl();
        assertEquals("https://www.articles.example/ehealth/html/bpArticleList.html", url);
        // The URL is fetched with a separate OkHttp client; try-with-resources closes the
        // response.
        try (okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("<title>Blood pressure articles</title>"));
        }
        knowledge.findViewById(R.id.knowledge_back_image).performClick();
        assertTrue(knowledge.isFinishing());
    }

    @Test
    public void knowledgePagesThroughTheQuestionsAcrossSections() {
        KnowledgeActivity knowledge = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        ListView list = knowledge.findViewById(R.id.knowledge_list);
        assertEquals(8, list.getAdapter().getCount()); // 2 section headers, 6 questions
        TextView title = knowledge.findViewById(R.id.knowledge_title_text);
        TextView answer = knowledge.findViewById(R.id.knowledge_content_text);

        // Picking a question flips the page to the answer view, child 1, and shows its title.
        shadowOf(list).performItemClick(3);
        assertEquals(1, ((ViewFlipper) knowledge.findViewById(R.id.knowledge_flipper)).getDisplayedChild());
        assertEquals("What is a normal reading?", title.getText().toString());
        // Next and prev step one question at a time and update both the title and the answer text.
        knowledge.findViewById(R.id.knowledge_next_button).performClick();
        assertEquals("How should I prepare for a measurement?", title.getText().toString());
        // The answer text keeps its line breaks, so a newline separates the two sentences.
        assertTrue(answer.getText().toString().contains("before.\nEmpty your bladder"));
        knowledge.findViewById(R.id.knowledge_prev_button).performClick();
        assertEquals("What is a normal reading?", title.getText().toString());

        // The directory button flips back to the list, child 0.
        knowledge.findViewById(R.id.knowledge_directory_button).performClick();
        assertEquals(0, ((ViewFlipper) knowledge.findViewById(R.id.knowledge_flipper)).getDisplayedChild());
        shadowOf(list).performItemClick(1);
        assertEquals("What is blood pressure?", title.getText().toString());
        // Position 1 is the first question, so prev has nothing before it and is disabled.
        assertFalse(knowledge.findViewById(R.id.knowledge_prev_button).isEnabled());
    }

    @Test
    public void aboutSuggestionAndAddProfileDoWhatTheirCodeDoes() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_back_image).performClick();
        assertTrue(about.isFinishing());
        Activity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        suggestion.findViewById(R.id.suggestion_back_image).performClick();
        assertTrue(suggestion.isFinishing());
        Activity send = Robolectric.buildActivity(SendSuggestionActivity.class).setup().get();
        send.findViewById(R.id.send_suggestion_back_image).performClick();
        assertTrue(send.isFinishing());

        Activity add = Robolectric.buildActivity(AddProfileActivity.class).setup().get();
        // The selected gender is shown disabled: male starts selected, and clicking female swaps
        // the two states.
        assertFalse(add.findViewById(R.id.add_profile_male_text).isEnabled());
        add.findViewById(R.id.add_profile_female_text).performClick();
        assertFalse(add.findViewById(R.id.add_profile_female_text).isEnabled());
        assertTrue(add.findViewById(R.id.add_profile_male_text).isEnabled());
        // Saving with the default fields is expected to return RESULT_OK and finish the screen.
        add.findViewById(R.id.add_profile_save_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
    }
}
