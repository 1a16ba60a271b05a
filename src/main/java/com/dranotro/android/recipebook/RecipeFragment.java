/*
 * Shows one recipe as two pager tabs, ingredients in a RecipeDetailsView and steps in a
 * RecipeStepsView, and loads the full recipe details in the background once the view exists. The
 * Recipe passed in the arguments supplies the id and the title. The loaded RecipeDetails are
 * handed to both tab views, and they also decide whether the send item appears in the options
 * menu. The favorite flag is read from RecipeUtils at creation, toggled from the menu and written
 * back through RecipeUtils. Every finished load and every favorite toggle invalidates the options
 * menu, so onCreateOptionsMenu rebuilds it from the current fields.
 */
package com.dranotro.android.recipebook;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.InputDialog;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.PagerViewAdapter;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.content.Empty;
import com.dranotro.android.utils.backend.content.Recipe;
import com.dranotro.android.utils.backend.content.RecipeDetails;
import com.dranotro.android.utils.backend.retrofit.Api;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Fragment for a recipe with ingredients and instructions
 */
public class RecipeFragment extends DrawerFragment
{
    /**
     * Parallel lists: the title at index i labels the page at index i. They are created once in
     * onCreate, filled in onViewCreated and emptied in onDestroyView, so a recreated view does not
     * append a second pair of tabs.
     */
    protected List<String> mTitles;
    protected List<View> mTabs;
    /**
     * Supplies the id used for loading, favoriting and sending.
     */
    protected Recipe mRecipe;
    protected RecipeDetailsView mDetails;
    protected RecipeStepsView mSteps;
    protected boolean mIsFavorite;
    @BindView(R.id.indicator)
    TabLayout mIndicator;
    @BindView(R.id.pager)
    ViewPager mPager;
    /**
     * Null until a load succeeds, and set back to null when a load fails; the send menu item
     * depends on it.
     */
    RecipeDetails mRecipeDetails;
    /**
     * Kept so that onDestroyView can cancel a load that is still running.
     */
    private AsyncTask<?,?,?> mLoadingTask;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mTitles = new ArrayList<>();
        mTabs = new ArrayList<>();
        // The fragment needs arguments holding the wrapped Recipe under this key, because mRecipe
        // is dereferenced on the very next line.
        mRecipe = Parcels.unwrap(getArguments().getParcelable("com.dranotro.android.RECIPE"));
        mIsFavorite = RecipeUtils.isFavorite(requireContext(), mRecipe.Id);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.tabs, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setTitle(mRecipe.Name);
        mDetails = new RecipeDetailsView(requireContext(), mRecipe);
        mTitles.add(getString(R.string.recipe_ingredients));
        mTabs.add(mDetails);
        mSteps = new RecipeStepsView(requireContext());
        mTitles.add(getString(R.string.recipe_steps));
        mTabs.add(mSteps);
        // A one-pixel margin painted with the border color draws a divider line between the two
        // pages.
        mPager.setPageMargin(1);
        mPager.setPageMarginDrawable(R.color.bg_border);
        mPager.setAdapter(new PagerViewAdapter(mTitles, mTabs));
        mIndicator.setVisibility(View.VISIBLE);
        mIndicator.setupWithViewPager(mPager);
        // Started only after both tab views exist, because onPostExecute writes into mDetails and
        // mSteps.
        startLoading();
    }


    @Override
    public void onDestroyView()
    {
        if (mLoadingTask != null)
        {
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so a late result
            // never reaches the views that are nulled below.
            mLoadingTask.cancel(true);
            mLoadingTask = null;
        }
        mTitles.clear();
        mTabs.clear();
        mDetails = null;
        mSteps = null;
        super.onDestroyView();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.favorite, menu);
        MenuItem item = menu.findItem(R.id.menu_favorite);
        if (mIsFavorite)
        {
            item.setIcon(R.drawable.ic_actionbar_favorite_on);
            item.setTitle(R.string.favorite_on);
        }
        else
        {
            item.setIcon(R.drawable.ic_actionbar_favorite_off);
            item.setTitle(R.string.favorite_off);
        }
        // The send item is added only when details have loaded and report a PDF. It therefore
        // shows up after the first successful load invalidates the menu.
        if ((mRecipeDetails != null) && mRecipeDetails.HasPdf) { inflater.inflate(R.menu.send_overflow, menu); }
        if (!(this instanceof SlidingRecipeFragment)) { Utils.tintIcons(requireContext(), menu); }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_favorite:
                // The item is updated at once. The invalidate below rebuilds the menu from
                // mIsFavorite anyway, so both paths agree.
                mIsFavorite = !mIsFavorite;
                if (mIsFavorite)
                {
                    item.setIcon(R.drawable.ic_actionbar_favorite_on);
                    item.setTitle(R.string.favorite_on);
                }
                else
                {
                    item.setIcon(R.drawable.ic_actionbar_favorite_off);
                    item.setTitle(R.string.favorite_off);
                }
                RecipeUtils.setFavorite(requireContext(), mRecipe.Id, mIsFavorite);
                requireActivity().invalidateOptionsMenu();
                return true;

            case R.id.menu_send:
                onSendRecipeClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void startLoading()
    {
        mLoadingTask = new AsyncTask<Void, Void, RecipeDetails>()
        {
            @Override
            protected RecipeDetails doInBackground(Void... params)
            {
                try
                {
                    // Runs on a pool thread. A BackendException is logged and turned into null,
                    // which onPostExecute treats as a failed load.
                    return Api.unwrap(Utils.getApi(requireContext()).getRecipe(mRecipe.Id));
                }
                catch (BackendException e)
                {
                    L.e("Could not load Recipe", e);
                    return null;
                }
            }


            @Override
            protected void onPostExecute(RecipeDetails data)
            {
                // Leaves the views alone while the fragment is being removed.
                if (isRemoving()) { return; }
                mRecipeDetails = data;
                if (data != null)
                {
                    mDetails.setRecipe(data);
                    mSteps.setRecipe(data);
                }
                else
                {
                    Toast.makeText(requireContext(), "Konnte Rezept nicht laden…", Toast.LENGTH_LONG).show();
                }
                // Rebuilds the menu whether or not the load worked, so the send item matches the
                // new mRecipeDetails.
                requireActivity().invalidateOptionsMenu();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Asks for a recipient address and then asks the backend to send the recipe there. The input
     * is prefilled with the account's username only when that username is itself a valid e-mail
     * address.
     */
    private void onSendRecipeClick()
    {
        String username = Utils.getBackend(requireContext()).getUsername();
        InputDialog dialog = new InputDialog(requireContext());
        dialog.setTitle(R.string.send_mail);
        dialog.getInput().setHint(R.string.recipient);
        dialog.getInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (Utils.isValidEMailAddress(username))
        {
            dialog.getInput().setText(username);
        }
        dialog.setPositiveButton(R.string.ok, null);
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
        // The positive button gets its own listener after show(). The dialog is then dismissed
        // only once the entered text passes validation; an invalid address shows a toast and
        // leaves the dialog open for correction.
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ok.setOnClickListener(view ->
        {
            if (!Utils.isValidEMailAddress(dialog.getInput().getText()))
            {
                Toast.makeText(requireContext(), R.string.enter_valid_email, Toast.LENGTH_LONG).show();
                return;
            }
            dialog.dismiss();
            new BackgroundDialog<Empty>(requireContext())
            {
                @Override
                protected Empty loadInBackground() throws Exception
                {
                    // The recipient is read from the input on the background side. The Empty
                    // result only signals success.
                    return Api.unwrap(Utils.getApi(mContext).postSendRecipe(mRecipe.Id, dialog.getInput().getText().toString()));
                }


                @Override
                protected void onResult(Empty data)
                {
                    Toast.makeText(mContext, R.string.send_mail_success, Toast.LENGTH_LONG).show();
                }
            };
        });
    }
}
