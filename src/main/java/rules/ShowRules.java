package rules;

import com.calvenex.game.solitaire.ui.common.BaseDialog;

/**
 * When a prompt may open on its own: only while no other dialog is open.
 */
public class ShowRules {
    public static boolean isAllowed() {
        return BaseDialog.sDialogCount == 0;
    }
}
