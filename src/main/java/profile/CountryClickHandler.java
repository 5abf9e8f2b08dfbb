package profile;

import com.calvenex.game.solitaire.daily.leaderboard.userinfo.UpdateInfoDialog;

/**
 * The country list's listener. The list marks the tapped country itself, so there is nothing more
 * to do on a tap.
 */
public class CountryClickHandler implements UpdateInfoDialog.OnCountryClickListener {

    public CountryClickHandler(UpdateInfoDialog dialog) {
    }
}
