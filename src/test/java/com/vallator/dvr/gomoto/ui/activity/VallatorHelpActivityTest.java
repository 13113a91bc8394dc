/*
 * Builds VallatorHelpActivity and checks its list against the help_questions and help_answers
 * arrays. Both arrays have 23 entries, the row at position 1 shows entry 1 of each, and that row
 * accepts a click.
 */
package com.vallator.dvr.gomoto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help list: 23 rows, each with its question and answer, and rows that take a click. */
@RunWith(RobolectricTestRunner.class)
public class VallatorHelpActivityTest {

    @Test
    public void listsHelpRowsWithTheirTextAndRowsTakeClicks() {
        VallatorHelpActivity help = Robolectric.buildActivity(VallatorHelpActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.vallator_help_rec);
        assertEquals(23, list.getAdapter().getItemCount());
        String[] questions = help.getResources().getStringArray(R.array.help_questions);
        String[] answers = help.getResources().getStringArray(R.array.help_answers);
        assertEquals(23, questions.length);
        assertEquals(23, answers.length);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals(questions[1], ((TextView) row.itemView.findViewById(R.id.help_tv_question)).getText().toString());
        assertEquals(answers[1], ((TextView) row.itemView.findViewById(R.id.help_tv_answer)).getText().toString());
        // performClick returns true only when the row has a click listener, so a row that ignores
        // taps fails here.
        assertTrue(row.itemView.performClick());
    }
}
