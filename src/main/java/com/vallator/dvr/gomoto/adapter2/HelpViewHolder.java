/*
 * Fills a help row with a question and its answer, both taken from string array resources at the
 * index the adapter passes in as the data object.
 */
package com.vallator.dvr.gomoto.adapter2;

import android.view.View;
import android.widget.TextView;

import com.vallator.dvr.gomoto.R;

import java.util.List;

public class HelpViewHolder extends BaseViewHolder {

    public TextView questionText;
    public TextView answerText;
    public HelpViewHolder(View itemView,List dataList) {
        super(itemView,dataList);
    }

    @Override
    public void findViews(View itemView) {
        questionText = itemView.findViewById(R.id.help_tv_question);
        answerText = itemView.findViewById(R.id.help_tv_answer);
    }

    @Override
    protected void onInit() {

    }

    /**
     * The data must be an Integer, otherwise the cast throws ClassCastException. It picks the row's
     * question and answer.
     */
    @Override
    public void bindData(int pos, Object object) {
        Integer i = (Integer) object;
        // Both arrays are read again on each bind and must hold at least i+1 entries; a null
        // Integer fails on unboxing before any text is set.
        questionText.setText(context.getResources().getStringArray(R.array.help_questions)[i]);
        answerText.setText(context.getResources().getStringArray(R.array.help_answers)[i]);

    }

    @Override
    public void onClick(View v) {

    }
}
