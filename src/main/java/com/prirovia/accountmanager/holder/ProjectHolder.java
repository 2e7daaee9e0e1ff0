/*
 * Row view holder for a project shown in a folding cell. The constructor finds every view once and
 * makes a tap on the cell fold or unfold it. bindProject copies the project's name, description
 * and location into the text views. The getters return the five action icons so code outside the
 * holder can attach behaviour to them.
 */
package com.prirovia.accountmanager.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Project;
import com.ramotion.foldingcell.FoldingCell;

/**
 * Folding row for a project. The name is set on both tvName and tvNameTwo, so both name views
 * always show the same text.
 */
public class ProjectHolder extends RecyclerView.ViewHolder {

    TextView tvName;
    TextView tvNameTwo;
    FoldingCell mFoldingCell;
    ImageView ivEdit;
    ImageView ivShare;
    ImageView ivUser;
    ImageView ivDelete;
    ImageView ivViewProject;
    TextView tvProjectLocation;
    TextView tvDescription;

    Context mContext;

    public ProjectHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mFoldingCell = itemView.findViewById(R.id.folding_cell);
        tvName = itemView.findViewById(R.id.tv_name);
        tvNameTwo = itemView.findViewById(R.id.tv_name_two);
        ivEdit = itemView.findViewById(R.id.edit);
        ivShare = itemView.findViewById(R.id.share);
        ivUser = itemView.findViewById(R.id.user);
        ivDelete = itemView.findViewById(R.id.delete);
        ivViewProject = itemView.findViewById(R.id.view_project);
        tvProjectLocation = itemView.findViewById(R.id.tv_location);
        tvDescription = itemView.findViewById(R.id.tv_description);

        // Set once in the constructor, the listener serves whichever project is bound later,
        // because it only toggles the cell and reads no project data.
        mFoldingCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle flips between the folded and unfolded states; passing false keeps the
                // fold animation instead of skipping it.
                mFoldingCell.toggle(false);
            }
        });
    }

    public void bindProject(Project projectModel) {
        tvName.setText(projectModel.getProject_name());
        tvNameTwo.setText(projectModel.getProject_name());
        tvDescription.setText(projectModel.getProject_description());
        tvProjectLocation.setText(projectModel.getProject_location());
    }

    /**
     * Like the other four getters, returns the view found in the constructor, the same object on
     * every bind.
     */
    public ImageView getIvEdit() {
        return ivEdit;
    }

    public ImageView getIvShare() {
        return ivShare;
    }

    public ImageView getIvUser() {
        return ivUser;
    }

    public ImageView getIvDelete() {
        return ivDelete;
    }

    public ImageView getIvViewProject() {
        return ivViewProject;
    }
}
