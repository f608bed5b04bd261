/*
 * Screen that composes an SMS and sends it either as an enquiry reply or as a broadcast to checked
 * batches. onCreate attaches a MessagingPresenter, then asks it for the batch list, which comes
 * back through showBatches or showBatchList into a multiple-choice list. Every edit of the text
 * asks the presenter for a fresh SMS count. Send picks the enquiry path when the launching intent
 * carries an enquiry id, otherwise it collects the checked batches. The presenter reports outcomes
 * through the view callbacks below.
 */
package app.messaging;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.common.utils.rx.SchedulerProvider;

import co.classplus.app.data.model.batch.Batch;
import co.classplus.app.data.model.batch.BatchesResponse;
import co.classplus.app.data.model.chat.Message;
import co.classplus.app.ui.base.BaseActivity;
import co.classplus.app.ui.base.Selectable;
import co.shield.wytwh.R;

import java.util.ArrayList;

public class MessagingActivity extends BaseActivity implements MessagingMvpView {
    public static final String EXTRA_ENQUIRY_ID = "enquiry_id";
    public static final String EXTRA_MOBILE = "mobile";
    public static final String EXTRA_CARETAKER_TUTOR_ID = "caretaker_tutor_id";

    private MessagingPresenter<MessagingMvpView> presenter;
    private EditText messageView;
    private ListView recipientsView;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messaging);
        messageView = findViewById(R.id.message);
        recipientsView = findViewById(R.id.recipients);
        sendButton = findViewById(R.id.send);

        // The presenter is attached before listeners are set and batches are loaded, so its
        // callbacks always find a view.
        presenter = new MessagingPresenter<>(dataManager, new SchedulerProvider(), new n.b.a0.a());
        presenter.onAttach(this);

        messageView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also fires when onBroadcastSent clears the field, so the count is refreshed
                // for empty text.
                presenter.fetchSmsCount(s.toString(), "sms");
            }
        });
        sendButton.setOnClickListener(view -> send());
        presenter.loadBatches();
    }

    private void send() {
        String text = messageView.getText().toString();
        // Enquiry sends skip the recipient list and leave the button enabled; an absent caretaker
        // extra arrives as -1.
        if (getIntent().hasExtra(EXTRA_ENQUIRY_ID)) {
            presenter.sendEnquirySms(text, getIntent().getStringExtra(EXTRA_MOBILE),
                    getIntent().getIntExtra(EXTRA_ENQUIRY_ID, 0), getIntent().getIntExtra(EXTRA_CARETAKER_TUTOR_ID, -1));
            return;
        }
        ArrayList<Selectable> recipients = new ArrayList<>();
        // Checked positions come from the list's choice state. Each item is cast to Batch because
        // showBatchList filled the adapter with Batch objects.
        SparseBooleanArray checked = recipientsView.getCheckedItemPositions();
        for (int i = 0; i < recipientsView.getCount(); i++) {
            if (checked.get(i)) {
                recipients.add((Batch) recipientsView.getItemAtPosition(i));
            }
        }
        // The button stays disabled until hideSendProgress runs, which blocks a second broadcast
        // while one is in flight.
        sendButton.setEnabled(false);
        presenter.sendBroadcast(recipients, new Message("sms", text));
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy lets the presenter stop its work while the activity
        // still exists.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void showBatches(BatchesResponse batchesResponse) {
        showBatchList(batchesResponse.getData());
    }

    @Override
    public void showBatchList(ArrayList<Batch> batches) {
        // The ArrayAdapter labels each row with Batch.toString, which is the batch name.
        recipientsView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, batches));
    }

    /**
     * Fills the sms_count string with the count and the presenter's broadcast limit.
     */
    @Override
    public void showSmsCount(Integer smsCount) {
        ((TextView) findViewById(R.id.sms_count)).setText(getString(R.string.sms_count, smsCount, presenter.getBroadcastLimit()));
    }

    @Override
    public void onRequestSuccess() {
        Toast.makeText(this, R.string.sent, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideSendProgress() {
        sendButton.setEnabled(true);
    }

    @Override
    public void showMessageSent() {
        Toast.makeText(this, R.string.sent, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBroadcastSent() {
        // Clearing the text also triggers afterTextChanged and a new count request. clearChoices
        // alone may leave checkmarks drawn, so requestLayout makes the list redraw them.
        messageView.setText("");
        recipientsView.clearChoices();
        recipientsView.requestLayout();
    }
}
