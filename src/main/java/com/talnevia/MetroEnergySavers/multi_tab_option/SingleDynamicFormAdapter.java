/*
 * Binds each FieldModel to one shared row layout, showing a choice text, an action button or a
 * text box by field type. Answers are written back into the same list the host holds. Work that
 * needs the activity goes through five package-private hooks, which DynamicFormAdapter overrides.
 * At most one audio recording runs at a time; its recorder, row and path are adapter fields, and
 * every start or stop redraws all rows.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.FieldModel;

import java.io.File;
import java.util.ArrayList;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * One row per form field, by its type: radio and checkbox rows report a click to the listener,
 * file rows open the activity's image picker, signature rows the signature pad (request 1001),
 * audio rows record to a file; any other type is typed text. Every value goes to the field's
 * result.
 */
public class SingleDynamicFormAdapter extends RecyclerView.Adapter<SingleDynamicFormAdapter.FieldHolder> {

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    private final Activity host;
    /**
     * Set only by the public constructor; the package-private one leaves it null, so a subclass
     * built that way must override every hook that reads it.
     */
    private SingleDynamicFormActivity form;
    private final ArrayList<FieldModel> fields;
    /**
     * Must be set through onItemClickListener before a radio or checkbox row is tapped.
     */
    private MyClickListener listener;
    private MediaRecorder recorder;
    /**
     * Holds -1 while nothing is recording; otherwise it is the row whose field receives
     * recordingPath when recording stops.
     */
    private int recordingPosition = -1;
    private String recordingPath;

    public SingleDynamicFormAdapter(Context context, ArrayList<FieldModel> fields, SingleDynamicFormActivity activity) {
        this(fields, activity);
        form = activity;
    }

    SingleDynamicFormAdapter(ArrayList<FieldModel> fields, Activity host) {
        this.fields = fields;
        this.host = host;
    }

    public void onItemClickListener(MyClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the row position in the activity before the picker or signature pad opens.
     */
    void setPending(int position) {
        form.itemClickosition = position;
    }

    void pickImage() {
        form.showImagePickerDialog();
    }

    boolean hasAudioPermission() {
        return form.checkPermission();
    }

    String address() {
        return SingleDynamicFormActivity.addressStr;
    }

    String textColor() {
        return SingleDynamicFormActivity.textFormColor;
    }

    static class FieldHolder extends RecyclerView.ViewHolder {
        TextView tvLabel, tvChoice;
        EditText etValue;
        Button btnAction;
        ImageView ivPreview;
        /**
         * The field last bound to this holder; the text watcher writes into it.
         */
        FieldModel field;

        FieldHolder(View v) {
            super(v);
            tvLabel = (TextView) v.findViewById(R.id.tvLabel);
            tvChoice = (TextView) v.findViewById(R.id.tvChoice);
            etValue = (EditText) v.findViewById(R.id.etValue);
            btnAction = (Button) v.findViewById(R.id.btnAction);
            ivPreview = (ImageView) v.findViewById(R.id.ivPreview);
        }
    }

    @Override
    public FieldHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final FieldHolder holder = new FieldHolder(LayoutInflater.from(host).inflate(R.layout.row_dynamic_form, parent, false));
        // Added once per holder rather than on each bind, so it always targets holder.field, which
        // changes as the holder is reused.
        holder.etValue.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                holder.field.setResult(s.toString());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final FieldHolder holder, final int position) {
        final FieldModel field = fields.get(position);
        String type = field.getFieldType();
        // Set before etValue.setText below, so the watcher fired by setText writes the value to
        // this field rather than to the field bound before.
        holder.field = field;
        holder.tvLabel.setText(field.getLabel());
        try {
            // A malformed colour string leaves the label in its layout colour.
            holder.tvLabel.setTextColor(Color.parseColor(textColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean choice = type.equalsIgnoreCase("radio") || type.equalsIgnoreCase("checkbox");
        boolean image = type.equalsIgnoreCase("file") || type.equalsIgnoreCase("signature");
        boolean action = image || type.equalsIgnoreCase("audio");
        holder.tvChoice.setVisibility(choice ? View.VISIBLE : View.GONE);
        holder.btnAction.setVisibility(action ? View.VISIBLE : View.GONE);
        // The text box shows only for types that are neither choice nor action, such as number,
        // email or location.
        holder.etValue.setVisibility(choice || action ? View.GONE : View.VISIBLE);
        boolean empty = TextUtils.isEmpty(field.getResult());
        holder.ivPreview.setVisibility(image && !empty ? View.VISIBLE : View.GONE);
        if (choice) {
            holder.tvChoice.setText(empty ? "Select" : field.getResult());
            holder.tvChoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time; the listener decides how to
                    // present the options.
                    listener.onItemClick(position, v);
                }
            });
        } else if (image) {
            holder.btnAction.setText(type.equalsIgnoreCase("file") ? "Upload image" : "Sign");
            holder.btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPending(position);
                    if (field.getFieldType().equalsIgnoreCase("file")) {
                        pickImage();
                    } else {
                        // Request code 1001 tags the signature pad's result for the host activity.
                        host.startActivityForResult(new Intent(host, SignatureActivity.class), 1001);
                    }
                }
            });
            if (!empty) {
                holder.ivPreview.setImageURI(Uri.fromFile(new File(field.getResult())));
                holder.ivPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ImagePreviewActivity gets the file URI as a string under "path".
                        host.startActivity(new Intent(host, ImagePreviewActivity.class).putExtra("path", Uri.fromFile(new File(field.getResult())).toString()));
                    }
                });
            }
        } else if (action) {
            // For example, while row 3 records, row 3 reads "Stop". Another audio row reads
            // "Record" without a result and "Record again" with one.
            holder.btnAction.setText(position == recordingPosition ? "Stop" : empty ? "Record" : "Record again");
            holder.btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    record(position);
                }
            });
        } else {
            // A location field with no answer takes the address when bound. After that it is no
            // longer empty, so later edits are kept.
            if (empty && type.equalsIgnoreCase("location") && address() != null) {
                field.setResult(address());
            }
            // number gets the numeric keyboard, email an email-address keyboard, and anything else
            // multi-line text.
            holder.etValue.setInputType(type.equalsIgnoreCase("number") ? InputType.TYPE_CLASS_NUMBER
                    : type.equalsIgnoreCase("email") ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            holder.etValue.setText(field.getResult());
        }
    }

    /**
     * Toggles the one shared recorder: while a recording runs, any audio row's button stops it,
     * whichever row is tapped.
     */
    private void record(int position) {
        if (recorder != null) {
            try {
                recorder.stop();
                // The path goes to the row that was recording, not necessarily the tapped one. If
                // stop throws, as MediaRecorder does when no audio was captured, that result is
                // left unchanged.
                fields.get(recordingPosition).setResult(recordingPath);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Released and cleared even after a failed stop, so the next tap starts a fresh
            // recorder.
            recorder.release();
            recorder = null;
            recordingPosition = -1;
        } else if (!hasAudioPermission()) {
            // Here it only asks for permission and no recording starts, so another tap is needed
            // after the grant.
            ActivityCompat.requestPermissions(host, new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, SingleDynamicFormActivity.RequestPermissionCode);
        } else {
            // Named by field id, so recording the same field again overwrites its earlier file.
            recordingPath = new File(host.getCacheDir(), "audio_" + fields.get(position).getFieldId() + ".mp4").getAbsolutePath();
            recorder = new MediaRecorder();
            try {
                // MediaRecorder needs this order: source, output format, encoder, output file,
                // then prepare and start.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(recordingPath);
                recorder.prepare();
                recorder.start();
                // Set only after start succeeds, so a failed setup keeps every row's old label.
                recordingPosition = position;
            } catch (Exception e) {
                e.printStackTrace();
                // A failed setup releases the recorder and nulls it, so no recording is taken to
                // be running.
                recorder.release();
                recorder = null;
            }
        }
        // Redraws every row so button labels and the saved result show.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fields.size();
    }
}
