/*
 * Lists the signed-in user's own projects in a Firebase-backed RecyclerView and routes each row's
 * buttons through the presenter. The presenter builds the query in onCreate and this fragment
 * turns it into an adapter, which onCreateView then attaches. That order matters, because
 * bindViews reads the adapter field. View, edit and delete act at once. Share and users go through
 * performAction, which may first show an interstitial ad. The chosen project and action are kept
 * in fields until the ad closes or is skipped, and only then passed back to the presenter.
 */
package com.prirovia.accountmanager.ui.main.home.ownProject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.Query;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.holder.ProjectHolder;
import com.prirovia.accountmanager.model.Project;
import com.prirovia.accountmanager.ui.ad.AdFragment;
import com.prirovia.accountmanager.ui.main.MainActivity;
import com.prirovia.accountmanager.ui.main.home.project.AddProjectDialog;
import com.prirovia.accountmanager.ui.project.ProjectActivity;
import com.prirovia.accountmanager.ui.project.delete.DeleteDialog;
import com.prirovia.accountmanager.ui.searchUser.SearchUserActivity;
import com.prirovia.accountmanager.ui.sharedUser.SharedUserActivity;
import com.sdsmdg.tastytoast.TastyToast;

public class OwnProjectFragment extends AdFragment implements OwnProjectContract.OwnProjectView {

    private RecyclerView projectList;
    private FirebaseRecyclerAdapter<Project, ProjectHolder> adapter;
    private DeleteDialog deleteDialog;
    private AddProjectDialog updateDialog;

    /**
     * Project whose share or users button was last pressed; openSearchUser and openSharedUsers
     * read it, so it must be set by performAction before they run.
     */
    private Project selectedProject;

    private OwnProjectPresenter presenter;

    /**
     * Action code waiting for the interstitial to close; the ad listener passes it back to the
     * presenter.
     */
    private int selectedAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupAds();

        presenter = new OwnProjectPresenter(this);

        // Runs before onCreateView, so the adapter already exists when bindViews attaches it to
        // the list.
        presenter.loadProjects();
    }

    private void setupAds() {

        getInterstitialAd().setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Requests the next interstitial straight away, so a later share or users tap can
                // show one.
                getInterstitialAd().loadAd(new AdRequest.Builder().build());

                // Finishes the action that was put off while the ad was showing, for example code
                // 3 then opens user search.
                presenter.handleMenuAction(selectedAction);
            }

        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_own_project, container, false);

        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        projectList = view.findViewById(R.id.rv_project);

        projectList.setNestedScrollingEnabled(false);
        projectList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter field was set by loadProjects during onCreate; if that step were skipped the
        // list would get a null adapter.
        projectList.setAdapter(adapter);
    }

    public void openProject(Project project) {
        Intent intent = new Intent(getContext(), ProjectActivity.class);

        Bundle bundle = new Bundle();
        // ProjectActivity reads the project back under the "project" key, so Project must stay
        // Serializable.
        bundle.putSerializable("project", project);

        intent.putExtras(bundle);

        startActivity(intent);
    }

    public void showUpdateDialog(Project project) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);

        // One dialog instance is reused; new arguments replace the previous project each time
        // before it is shown.
        if (updateDialog == null) {
            updateDialog = new AddProjectDialog();
        }
        updateDialog.setArguments(bundle);

        updateDialog.show(getChildFragmentManager(), "UPDATE");
    }

    @Override
    public void requestDelete(Project project) {
        presenter.requestDelete(project);
    }

    public void openSearchUser() {

        Intent intent = new Intent(getContext(), SearchUserActivity.class);
        // Uses the stored selectedProject rather than a parameter, because this runs later from
        // the ad listener or from the presenter.
        intent.putExtra("PROJECT_ID", selectedProject.getId());
        intent.putExtra("PROJECT_NAME", selectedProject.getProject_name());
        startActivity(intent);

    }

    /**
     * Relies on selectedProject the same way openSearchUser does.
     */
    public void openSharedUsers() {

        Intent intent = new Intent(getContext(), SharedUserActivity.class);
        intent.putExtra("PROJECT_ID", selectedProject.getId());
        startActivity(intent);
    }

    @Override
    public void confirmDelete(Project project) {

        // One delete dialog is reused; showMessage later dismisses this same instance.
        if (deleteDialog == null) {
            deleteDialog = new DeleteDialog();
        }

        // A non-cancelable dialog leaves confirm or the dialog's own buttons as the only ways to
        // close it.
        deleteDialog.setCancelable(false);

        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", "Are you sure to delete this Business ?");
        deleteDialog.setArguments(bundle);

        // The lambda captures this call's project, so confirming deletes the row that was tapped
        // even though the dialog is reused.
        deleteDialog.setListener(() -> deleteProject(project));

        deleteDialog.show(getFragmentManager(), "DELETE");
    }

    private void deleteProject(Project project) {
        presenter.deleteProject(project);
    }

    public void showMessage(String message) {
        // Closes the delete confirmation once the presenter reports how the Firebase delete went,
        // whether it succeeded or failed.
        deleteDialog.dismiss();
        TastyToast.makeText(getContext(), message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS).show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host activity is only updated when it is a MainActivity, so the fragment can sit in
        // another activity without a cast error.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setupConfig();
        }
    }

    @Override
    public void onDestroy() {
        // The adapter's query listener, added in onCreate, is removed with the fragment.
        adapter.cleanup();
        super.onDestroy();
    }

    @Override
    public void loadProjects(Query query) {

        // Builds the adapter around the presenter's query; rows follow that query's live results,
        // so an added or deleted project shows up without a reload.
        adapter = new FirebaseRecyclerAdapter<Project, ProjectHolder>(Project.class, R.layout.single_project_new, ProjectHolder.class, query) {

            @Override
            protected void populateViewHolder(ProjectHolder viewHolder, Project model, int position) {
                bindViewHolder(viewHolder, model, position);
            }

            protected void bindViewHolder(ProjectHolder holder, Project project, int position) {

                holder.bindProject(project);

                // Every button maps to a fixed action code sent to the presenter: view 0, edit 1,
                // share 3, users 4, delete 2.
                holder.getIvViewProject().setOnClickListener(view -> onViewClick(project, view));

                holder.getIvEdit().setOnClickListener(view -> onEditClick(project, view));

                holder.getIvShare().setOnClickListener(view -> onShareClick(project, view));

                holder.getIvUser().setOnClickListener(view -> onUserClick(project, view));

                holder.getIvDelete().setOnClickListener(view -> onDeleteClick(project, view));

            }

            private void onViewClick(Project project, View view) {
                presenter.dispatchAction(project, 0);
            }

            private void onEditClick(Project project, View view) {
                presenter.dispatchAction(project, 1);
            }

            private void onShareClick(Project project, View view) {
                presenter.dispatchAction(project, 3);
            }

            private void onUserClick(Project project, View view) {
                presenter.dispatchAction(project, 4);
            }

            private void onDeleteClick(Project project, View view) {
                presenter.dispatchAction(project, 2);
            }

        };
    }

    @Override
    public void performAction(Project project, int action) {
        // Both values are stored before any ad is shown, because onAdClosed has no other way to
        // know what was requested.
        selectedAction = action;
        selectedProject = project;

        // Show the interstitial first when one is ready, otherwise act right away
        if (isAdLoaded()) {
            // The action runs later, in onAdClosed, once the user dismisses the ad.
            showAd();
        } else {
            // With no ad ready, one is requested for next time and the action runs at once.
            getInterstitialAd().loadAd(new AdRequest.Builder().build());
            presenter.handleMenuAction(selectedAction);
        }
    }
}
