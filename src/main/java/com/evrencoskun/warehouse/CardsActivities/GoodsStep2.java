package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.Convert;
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.data.PostItem;
import com.evrencoskun.warehouse.AppLogic.util.ImageSyncUrls;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ActivityCardGoodsStep2Binding;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Второй шаг карточки товара: себестоимость, наценка, цена и поставщик товара из "GoodsItem".
 * Кнопка сохранения отдаёт товар с ними в "CardGood" с кодом 1004 (дальше — шаг категории),
 * отмена и "назад" — 1006.
 */
public class GoodsStep2 extends AppCompatActivity implements AsyncListener {
    private ActivityCardGoodsStep2Binding binding;
    private GoodsItem gi;
    private ArrayList<PostItem> postList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCardGoodsStep2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        gi = getIntent().getParcelableExtra("GoodsItem");

        binding.tvTitle.setText(R.string.card_goods_tab_prices);
        binding.cardSs.setText(money(gi.Ss()));
        binding.cardNac.setText(money(gi.Nac()));
        binding.cardPrice.setText(money(gi.Price()));
        // Изображение загружается в первом шаге, здесь оно только показывается
        binding.btnGetpicture.setVisibility(View.GONE);
        ImageSyncUrls.loadGoodsCardImage(binding.prodPict, gi.Code(), R.drawable.ic_no_photo);

        // Цена = с/с + наценка %; наценка = (цена - с/с) / с/с * 100
        binding.btnSsone.setOnClickListener(v -> binding.cardPrice.setText(money(value(binding.cardSs) * (1 + value(binding.cardNac) / 100d))));
        binding.btnSstwo.setOnClickListener(v -> {
            double ss = value(binding.cardSs);
            binding.cardNac.setText(money(ss == 0 ? 0 : (value(binding.cardPrice) - ss) / ss * 100d));
        });
        binding.btnSave.setOnClickListener(v -> {
            setResult(1004, new Intent().putExtra("CardGood", parsevals()));
            finish();
        });
        binding.btnCancel.setOnClickListener(v -> {
            setResult(1006);
            finish();
        });

        new AsyncMain(this, AsyncAction.LOAD_PROVIDERS).execute(0);
    }

    @Override
    public void onBackPressed() {
        setResult(1006, new Intent().putExtra("IsBillDeleted", "Deleteed"));
        finish();
    }

    private GoodsItem parsevals() {
        int post = gi.Post();
        for (PostItem item : postList) {
            if (item.Nt().equalsIgnoreCase(binding.postTextView.getText().toString())) {
                post = item.Ind();
            }
        }
        return GoodsItem.create(gi.Code(), gi.Nt(), value(binding.cardSs), value(binding.cardNac), value(binding.cardPrice),
                gi.Ei(), gi.Quant(), null, gi.Sh(), post, gi.Crit(), gi.Cat(), gi.Noskid(), gi.C2(), gi.Dopinf(),
                gi.Incloud(), gi.Desc(), gi.Isetax(), gi.Printer(), gi.Ukt(), gi.HasCardMeta(), gi.Cardflag());
    }

    private static double value(android.widget.EditText field) {
        return Convert.StoD(field.getText() == null ? "" : field.getText().toString().trim());
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", Math.round(value * 100d) / 100d);
    }

    @Override
    public void showProgress(AsyncAction action, boolean show) {
        binding.viewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        if (result.getError() != null) {
            Snackbar.make(binding.getRoot(), result.getError().getLocalizedMessage(), Snackbar.LENGTH_LONG).show();
            return;
        }
        if (action == AsyncAction.LOAD_PROVIDERS) {
            postList = (ArrayList<PostItem>) ((Object[]) result.getResult())[0];
            ArrayList<String> names = new ArrayList<>();
            for (PostItem item : postList) names.add(item.Nt());
            binding.postTextView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
            for (PostItem item : postList) {
                if (item.Ind() == gi.Post()) binding.postTextView.setText(item.Nt(), false);
            }
        }
    }
}
