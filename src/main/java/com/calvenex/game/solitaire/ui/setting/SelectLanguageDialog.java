/*
 * Activity, launched by start(), that shows the languages from the language_iso array in a
 * three-column grid, each with a flag and a display name. Tapping a row switches the app language
 * through LocalizationUtil, passes the code to UpdateChecker, and posts a LanguageUpdateEvent on
 * the default EventBus. The checkmark follows whichever language settings currently reports,
 * because every bind compares against it. The language in effect on entry is kept in
 * mEnterLanguage, survives recreation through the saved-state bundle, and is compared on close or
 * back so Flurry49 logs only a real change.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.event.LanguageUpdateEvent;
import com.calvenex.game.solitaire.game.CalvenexSettings;
import com.calvenex.game.solitaire.statistics.Flurry49;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.LocalizationUtil;
import com.talsaren.calvenex.solitaire.R;
import com.ly.updatechecker.UpdateChecker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectLanguageDialog extends BaseDialog {

    /**
     * Bundle key that carries mEnterLanguage across activity recreation.
     */
    private static final String KEY_ENTER_LANGUAGE = "key_enter_language";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_language)
    RecyclerView mRvLanguage;

    private List<Language> mLanguageList;
    private LanguageAdapter mAdapter;
    private CalvenexSettings settings;
    /**
     * Baseline language for sendFlurryEvent; taken before any selection is made.
     */
    private String mEnterLanguage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_language);
        settings = CalvenexSettings.getInstance(this);
        mEnterLanguage = settings.getLanguageISO();
        initData();
        mAdapter = new LanguageAdapter(mLanguageList);
        // notifyDataSetChanged only schedules a rebind for the next layout pass, after this
        // listener returns, so rows compare against the language stored by then.
        mAdapter.setOnLanguageSelectListener(language -> {
            mAdapter.notifyDataSetChanged();
            String enterLanguage = language.getLanguageISO();
            LocalizationUtil.changeLanguage(this, enterLanguage);
            // Reloads the title from resources after the change instead of keeping the text set at
            // inflation.
            mTvTitle.setText(R.string.setting_language);
            UpdateChecker.getInstance().setLanguage(language.getLanguageISO());
            EventBus ecBus = EventBus.getDefault();
            ecBus.post(new LanguageUpdateEvent(language.getLanguageISO()));
        });
        mRvLanguage.setAdapter(mAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRvLanguage.setLayoutManager(layoutManager);
    }

    private void initData() {
        int resId;
        mLanguageList = new ArrayList<>();
        // Each ISO entry is also the resource name of its display-name string and its flag
        // drawable, so both must exist. getIdentifier returns 0 for a missing name, and loading
        // resource 0 throws Resources.NotFoundException.
        String[] language = getResources().getStringArray(R.array.language_iso);
        for (int i = 0; i < language.length; i++) {
            resId = getResources().getIdentifier(language[i], "string", getPackageName());
            int resId2 = getResources().getIdentifier(language[i], "drawable", getPackageName());
            String name = getString(resId);
            Drawable drawable = getResources().getDrawable(resId2);
            Language language1 = new Language(drawable, language[i], name);
            mLanguageList.add(language1);
        }
    }

    /**
     * Compares the current language with the entry language; for example, entering with "en",
     * picking "fr", then "en" again logs nothing.
     */
    private void sendFlurryEvent() {
        String language = settings.getLanguageISO();
        if (!mEnterLanguage.equals(language)) {
            String systemLanguage = LocalizationUtil.getSystemLanguage(this);
            Flurry49.logSelectLanguage(mEnterLanguage, language, systemLanguage);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectLanguageDialog.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which normally finishes the activity; the event is still
        // sent.
        sendFlurryEvent();
    }

    /**
     * Clicks on R.id.dialog fall to the default branch and do nothing, so only vgClose and
     * flContainer close the dialog.
     */
    @OnClick({R.id.dialog, R.id.vgClose, R.id.flContainer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vgClose:
                sendFlurryEvent();
                finish();
                break;
            case R.id.flContainer:
                sendFlurryEvent();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the list it is given rather than a copy; it is built once in initData and never
     * changed afterwards.
     */
    class LanguageAdapter extends RecyclerView.Adapter<LanguageViewHolder> {

        private List<Language> languages;
        private OnLanguageSelectListener listener;

        public LanguageAdapter(List<Language> languages) {
            this.languages = languages;
        }

        @NonNull
        @Override
        public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_select_language, parent, false);
            return new LanguageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
            holder.bind(languages.get(position));
            // Sets a new click listener on each bind, which reports the item at the position
            // captured at bind time.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onLanguageSelect(languages.get(position));
                }
            });
        }

        public void setOnLanguageSelectListener(OnLanguageSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // A null list yields an empty grid instead of a crash.
            return languages == null ? 0 : languages.size();
        }
    }

    /**
     * Non-static inner class so that bind can read the enclosing dialog's settings.
     */
    class LanguageViewHolder extends RecyclerView.ViewHolder {

        private TextView languageName;
        private ImageView countryImage;
        private ImageView selectedIcon;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            countryImage = itemView.findViewById(R.id.iv_country);
            languageName = itemView.findViewById(R.id.tv_language);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }

        public void bind(Language language) {
            countryImage.setImageDrawable(language.getCountryDrawable());
            languageName.setText(language.getLanguageName());
            // INVISIBLE rather than GONE keeps the icon's space, so rows do not shift when the
            // checkmark moves.
            if (language.getLanguageISO().equals(settings.getLanguageISO())) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    public class Language {
        private Drawable mCountryDrawable;
        private String mLanguageISO;
        private String mLanguageName;

        public Language(Drawable countryDrawable, String languageISO, String languageName) {
            mCountryDrawable = countryDrawable;
            mLanguageISO = languageISO;
            mLanguageName = languageName;
        }

        public Drawable getCountryDrawable() {
            return mCountryDrawable;
        }

        public String getLanguageISO() {
            return mLanguageISO;
        }

        public String getLanguageName() {
            return mLanguageName;
        }

        public void setCountryDrawable(Drawable countryDrawable) {
            mCountryDrawable = countryDrawable;
        }

        public void setLanguageISO(String languageISO) {
            mLanguageISO = languageISO;
        }

        public void setLanguageName(String languageName) {
            mLanguageName = languageName;
        }
    }

    public interface OnLanguageSelectListener {
        void onLanguageSelect(Language language);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, replacing the language read there with the one saved before
        // recreation. As a result, a language picked earlier is not mistaken for the entry
        // language.
        mEnterLanguage = savedInstanceState.getString(KEY_ENTER_LANGUAGE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_ENTER_LANGUAGE, mEnterLanguage);
    }
}
