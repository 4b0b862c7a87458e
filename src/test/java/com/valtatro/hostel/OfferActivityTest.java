package com.valtatro.hostel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtatro.R;
import com.valtatro.hostel.offer.OfferActivity;
import com.valtatro.hostel.offer.OfferDetailActivity;
import com.valtatro.models.offers.OfferList;
import com.valtatro.server.CoreRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class OfferActivityTest extends HostelGuestTestCase {

    private static final String WELCOME_DRINK = "{\"offer_id\":\"1\",\"title\":\"Free welcome drink\","
            + "\"description\":\"\",\"offer_type\":\"one_time\",\"image_large\":\"\",\"image_medium\":\"\",\"image_thumb\":\"\"}";

    /** Taps the claim button and confirms in the dialog. */
    private void claim(OfferDetailActivity detail) {
        view(detail, R.id.btn_claim).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private OfferDetailActivity detail(String offerJson) {
        return open(OfferDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OfferDetailActivity.class).putExtra("offer_list", offerJson));
    }

    @Test
    public void claimedOneTimeOfferLeavesTheReloadedGrid() throws Exception {
        checkedIn("guest@example.com");
        ActivityController<OfferActivity> grid = Robolectric.buildActivity(OfferActivity.class).setup();
        final RecyclerView offers = view(grid.get(), R.id.rcv_offer);
        waitFor(() -> count(offers) == 2);
        row(offers, 0).performClick();
        Intent opened = nextStarted();
        assertEquals("Free welcome drink", ((OfferList) opened.getParcelableExtra("offer_data")).getTitle());

        final OfferDetailActivity detail = open(OfferDetailActivity.class, opened);
        claim(detail);
        waitFor(detail::isFinishing);
        assertEquals(OfferActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, ((Collection<?>) CoreRoutes.find(server.state.seed("hostel_offers"), "offer_id", "1")
                .get("redeemed_by")).size());

        grid.pause().resume();
        waitFor(() -> count(offers) == 1);
    }

    @Test
    public void secondClaimIsRefusedAndOtherOffersNeedNoClaim() throws Exception {
        checkedIn("guest@example.com");
        final OfferDetailActivity first = detail(WELCOME_DRINK);
        claim(first);
        waitFor(first::isFinishing);

        final OfferDetailActivity second = detail(WELCOME_DRINK);
        claim(second);
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertFalse(second.isFinishing());
        assertEquals(1, ((Collection<?>) CoreRoutes.find(server.state.seed("hostel_offers"), "offer_id", "1")
                .get("redeemed_by")).size());

        assertEquals(View.GONE, view(detail(WELCOME_DRINK.replace("one_time", "regular")), R.id.btn_claim).getVisibility());
    }
}
