package honor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsaren.calvenex.solitaire.R;

/**
 * The honor room's events page. No event hands out trophies yet, so it shows that the list is
 * empty.
 */
public class EventFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui2_fragment_honor_event, container, false);
    }
}
