/*
 * Checks claiming hostel offers. Claiming a one-time offer from its detail screen closes that
 * screen and reopens the offer grid, and the offer drops out of the grid on reload. A second claim
 * of the same offer is refused on the server, and an offer of another type shows no claim button.
 * Claims are counted on seeded offer 1 of the fake server.
 */
package com.valtatro.hostel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtatro.R;
import com.valtatro.hostel.offer.OfferActivity;
import com.valtatro.hostel.offer.OfferDetailActivity;
import com.valtatro.models.offers.OfferList;
import com.valtatro.server.CoreRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OfferActivityTest extends HostelGuestTestCase {

    /**
     * Offer 1 as the JSON the detail screen takes under "offer_list". Replacing one_time with
     * regular gives an offer of the same id that needs no claim.
     */
    private static final String WELCOME_DRINK = "{\"offer_id\":\"1\",\"offer_type\":\"one_time\",\"image_large\":\"\",\"image_medium\":\"\"}";

    /**
     * Taps the claim button, confirms in the dialog and waits for the server's answer. The dialog's
     * button runs its listener from a posted message, so the progress dialog shows once the main
     * looper has run.
     */
    private void claim(OfferDetailActivity detail) throws Exception {
        view(detail, R.id.btn_claim).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The progress dialog is the latest dialog once the looper has run. When it stops showing,
        // the server's answer has arrived.
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    private OfferDetailActivity detail(String offer) {
        return open(OfferDetailActivity.class, new Intent(app(), OfferDetailActivity.class).putExtra("offer_list", offer));
    }

    private int claims() {
        // The offer has no redeemed_by entry until it is first claimed, so a null value counts as
        // zero claims.
        Object claims = CoreRoutes.find(server.state.seed("hostel_offers"), "offer_id", "1").get("redeemed_by");
        return claims == null ? 0 : ((Collection<?>) claims).size();
    }

    @Test
    public void claimedOneTimeOfferLeavesTheReloadedGrid() throws Exception {
        checkedIn("guest@example.com");
        ActivityController<OfferActivity> grid = Robolectric.buildActivity(OfferActivity.class).setup();
        final RecyclerView offers = view(grid.get(), R.id.rcv_offer);
        // Hostel 1 has two offers, and the welcome drink is at position 0.
        waitFor(() -> count(offers) == 2);
        row(offers, 0).performClick();
        Intent opened = nextStarted();
        assertEquals("Free welcome drink", ((OfferList) opened.getParcelableExtra("offer_data")).getTitle());

        // The detail screen is opened with the exact intent the grid started, so it reads the
        // offer_data parcelable the grid sent.
        OfferDetailActivity detail = open(OfferDetailActivity.class, opened);
        claim(detail);
        assertTrue(detail.isFinishing());
        assertEquals(OfferActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, claims());
        // Pausing and resuming the grid makes it load the offers again. The claimed one-time offer
        // is no longer listed, leaving one.
        grid.pause().resume();
        waitFor(() -> count(offers) == 1);
    }

    @Test
    public void secondClaimIsRefusedAndOtherOffersNeedNoClaim() throws Exception {
        checkedIn("guest@example.com");
        claim(detail(WELCOME_DRINK));
        // A second detail screen for the same offer gets a refused claim: it stays open and the
        // server still counts one claim.
        OfferDetailActivity second = detail(WELCOME_DRINK);
        claim(second);
        assertFalse(second.isFinishing());
        assertEquals(1, claims());
        assertEquals(View.GONE, view(detail(WELCOME_DRINK.replace("one_time", "regular")), R.id.btn_claim).getVisibility());
    }
}
