/*
 * Contract for a paged view. It is set up from an activity, a fragment manager and a property map,
 * and it is filled with page infos and a solution. Callers can start and stop its animation, and
 * the view reports page selection to the PageSelectListener it is given.
 */
package sim.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.a4x.payment.utils.PaymentUIHelper;
import com.ai.addx.model.response.CreativeResponse;

import java.util.ArrayList;
import java.util.Map;

public interface CreativePageView {
    void initLayout(final FragmentActivity activity, FragmentManager fragmentManager, Map<String, Object> map);

    void setPageIfs(final ArrayList<PaymentUIHelper.PageInfo> pageInfos, final CreativeResponse.Solution solution);

    void startAnimate();

    void stopAnimate();

    void setViewPageSelectApi(final PageSelectListener listener);
}
