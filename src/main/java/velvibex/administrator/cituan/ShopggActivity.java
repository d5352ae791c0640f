/*
 * Edits the shop notice held in Constant.shopNotice: the text box opens with the current notice,
 * the confirm button stores the edited text and closes, and the back button closes without storing
 * anything.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

public class ShopggActivity extends Activity implements View.OnClickListener {
    private EditText ed1;
    private Button btn_gonggao;
    private ImageButton backBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopgonggao);
        initView();
    }
    public void initView() {
        ed1=(EditText) findViewById(R.id.gonggao);
        ed1.setText(Constant.shopNotice);
        btn_gonggao=(Button)findViewById(R.id.Btn_sure);
        btn_gonggao.setOnClickListener(this);
        backBtn=(ImageButton)findViewById(R.id.ImgBtBackgg);
        backBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Btn_sure:
                // The notice is saved only to the in-memory Constant field; nothing is sent to the
                // server here.
                Constant.shopNotice = ed1.getText().toString();
                finish();
                break;
            case R.id.ImgBtBackgg:
                finish();
                break;
        }
    }
}
