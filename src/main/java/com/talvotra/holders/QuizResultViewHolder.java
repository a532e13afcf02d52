/*
 * Shows one answered quiz question: an icon for right or wrong, the question text, and a title
 * numbered from the holder's position in its adapter. A null QuizResult leaves the row unchanged.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.QuizResult;

public class QuizResultViewHolder extends RecyclerView.ViewHolder {


    @InjectView(R.id.question_title)
    CarrotTextView mTitle;

    @InjectView(R.id.question_description)
    CarrotTextView mDescription;

    @InjectView(R.id.img_quiz_result)
    ImageView mImgResult;

    private Context mContext;

    public QuizResultViewHolder(Context context, View itemView) {
        super(itemView);

        mContext = context;

        ButterKnife.inject(this, itemView);


    }

    public void updateViewComponents(QuizResult question) {

        if (question != null) {

            if (question.isCorrect()) {
                mImgResult.setImageResource(R.drawable.ic_right_answer);
            } else {
                mImgResult.setImageResource(R.drawable.ic_wrong_answer);
            }


            mDescription.setText(question.getQuestionsTitle());

            // The number is getAdapterPosition as returned, so the row at position 2 reads
            // "Question 2".
            mTitle.setText("Question " + getAdapterPosition());
        }
    }
}
