package com.evrencoskun.warehouse.cash;

import static com.evrencoskun.warehouse.TestDb.sql;
import static com.evrencoskun.warehouse.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evrencoskun.warehouse.AppFlow;
import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.AppLogic.model.Cell;
import com.evrencoskun.warehouse.AppLogic.util.CashPlaceSettingsCatalog;
import com.evrencoskun.warehouse.AppLogic.view.BookingLayoutBoardView;
import com.evrencoskun.warehouse.CardsActivities.AndroidBookingLayoutSettingsActivity;
import com.evrencoskun.warehouse.CardsActivities.CardImportNomenclatureActivity;
import com.evrencoskun.warehouse.CardsActivities.CardInkassoActivity;
import com.evrencoskun.warehouse.CardsActivities.CashPlaceSettingsActivity;
import com.evrencoskun.warehouse.MainActivity;
import com.evrencoskun.warehouse.MainFragment;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.TestDb;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stubs.server.CheckboxStub;

/** The service screens of the drawer: cash place settings and Checkbox check, moving money, hall tables, goods import, web links. */
@RunWith(RobolectricTestRunner.class)
public class CashImportTest {

    @BeforeClass
    public static void startCheckbox() throws Exception {
        // the pom sets the property (CheckboxVerificationClient reads it once); a run without it gets the same port
        String url = System.getProperty("warehouse.checkbox_api_root", "http://127.0.0.1:18097");
        System.setProperty("warehouse.checkbox_api_root", url);
        CheckboxStub.start(URI.create(url).getPort());
        CheckboxStub.register("LIC-1", "Каса 1", "4000000001", "org-1");
        CheckboxStub.cashier("kasir", "secret", "1234", "Іваненко Іван", "org-1", "ТОВ Ромашка");
        CheckboxStub.tax("tax-a", "ПДВ", "А", 20, 1);
    }

    @AfterClass
    public static void stopCheckbox() {
        CheckboxStub.stop();
    }

    @Test
    public void cashPlaceSettingsAreSavedAndShownAgain() throws Exception {
        Connection db = TestDb.use("wh_cash_1");
        MainActivity main = AppFlow.login("123");
        CashPlaceSettingsActivity s = openCashPlaceSettings(main);
        useCheckbox(s, "kasir", "LIC-1", "secret");
        AppFlow.click(s, R.id.btn_save);
        AppFlow.waitUntil(s::isFinishing);

        assertEquals("checkbox", value(db, "SELECT `Val` FROM `Conf_kas` WHERE `Kasm`=1 AND `Nt`='prro_provider'"));
        assertEquals("kasir", value(db, "SELECT `Val` FROM `Conf_kas` WHERE `Kasm`=1 AND `Nt`='prro_cb_test_login'"));
        // secrets are kept encoded as the catalog encodes them
        assertEquals(Base64.getEncoder().encodeToString("secret".getBytes(StandardCharsets.UTF_8)),
                value(db, "SELECT `Val` FROM `Conf_kas` WHERE `Kasm`=1 AND `Nt`='prro_cb_test_pass'"));
        assertEquals("Изменение настроек кассового места", value(db, "SELECT `Com1` FROM `User_log` ORDER BY `Ind` DESC LIMIT 1"));

        s = openCashPlaceSettings(main);
        ((TabLayout) s.findViewById(R.id.tabs)).getTabAt(6).select();
        AppFlow.settle();
        assertEquals("kasir", field(s, "prro_cb_test_login").getText().toString());
        assertEquals("secret", field(s, "prro_cb_test_pass").getText().toString());
        assertEquals("LIC-1", field(s, "prro_cb_test_license").getText().toString());
    }

    @Test
    public void checkboxCredentialsAreCheckedAgainstTheService() throws Exception {
        Connection db = TestDb.use("wh_cash_2");
        MainActivity main = AppFlow.login("123");
        CashPlaceSettingsActivity s = openCashPlaceSettings(main);
        useCheckbox(s, "kasir", "LIC-1", "secret");
        TextView status = verify(s);
        assertTrue(status.getText().toString(), status.getText().toString().contains("ТОВ Ромашка"));
        assertTrue(status.getText().toString(), status.getText().toString().contains("Іваненко Іван"));
        assertTrue(status.getText().toString(), status.getText().toString().contains("4000000001"));
        // the tax pickers follow: tax A is the service's tax, tax B stays unused
        AlertDialog taxA = (AlertDialog) ShadowDialog.getLatestDialog();
        taxA.getListView().performItemClick(null, 1, 1);
        taxA.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.settle();

        field(s, "prro_cb_test_pass").setText("wrong");
        status = verify(s);
        assertEquals("Checkbox: Невірний логін або пароль", status.getText().toString());
        field(s, "prro_cb_test_pass").setText("secret");
        field(s, "prro_cb_test_license").setText("LIC-2");
        status = verify(s);
        assertEquals("Checkbox: Невірний ключ ліцензії каси", status.getText().toString());

        AppFlow.click(s, R.id.btn_save);
        AppFlow.waitUntil(s::isFinishing);
        // the tax picked after the good check is kept with the settings
        assertEquals("tax-a", value(db, "SELECT `Val` FROM `Conf_kas` WHERE `Kasm`=1 AND `Nt`='prro_cb_tax_a'"));
    }

    @Test
    public void moneyMovesBetweenCashDesks() throws Exception {
        Connection db = TestDb.use("wh_cash_3");
        sql(db, "INSERT INTO `Kas` (`Kas`,`Sum`) VALUES ('Общая касса',500),('Кассовое место N1',100)");
        MainActivity main = AppFlow.login("123");
        drawer(main, R.id.nav_service, R.id.nav_service_folder_cash, R.id.nav_inkasso);
        CardInkassoActivity k = AppFlow.open(main, CardInkassoActivity.class);
        TextView fromSum = k.findViewById(R.id.current_Sum), toSum = k.findViewById(R.id.current_Sum2);
        AppFlow.waitUntil(() -> fromSum.getText().length() > 0);
        assertEquals(k.getString(R.string.cash_general), ((AutoCompleteTextView) k.findViewById(R.id.kasTextView)).getText().toString());
        assertEquals("500.00", fromSum.getText().toString());
        assertEquals("100.00", toSum.getText().toString());

        ((EditText) k.findViewById(R.id.inkasso_sum)).setText("120.5");
        AppFlow.click(k, R.id.btn_save);
        AppFlow.waitUntil(() -> "379.50".equals(fromSum.getText().toString()));
        assertEquals("220.50", toSum.getText().toString());
        assertEquals("379.50", value(db, "SELECT `Sum` FROM `Kas` WHERE `Kas`='Общая касса'"));
        assertEquals("220.50", value(db, "SELECT `Sum` FROM `Kas` WHERE `Kas`='Кассовое место N1'"));
        assertEquals("Общая касса:-120.50:500.00,Кассовое место N1:120.50:100.00", value(db,
                "SELECT GROUP_CONCAT(CONCAT(`Kas`,':',`Sum`,':',`Old`) ORDER BY `Ind`) FROM `Kas_report` WHERE `Ndoc`<>''"));
        String code = value(db, "SELECT MIN(`Ind`) FROM `Kas_report`");
        assertEquals(k.getString(R.string.cash_transfer_success, code), snackbar(k));
    }

    @Test
    public void hallTablesArePlacedMovedAndSaved() throws Exception {
        Connection db = TestDb.use("wh_cash_4");
        MainActivity main = AppFlow.login("123");
        openBooking(main).finish();
        // a new hall, as the back office adds it
        sql(db, "INSERT INTO `Rest_hall` (`Name`,`ColumnCount`,`RowCount`) VALUES ('Терраса',3,2)");
        AndroidBookingLayoutSettingsActivity b = openBooking(main);
        AutoCompleteTextView hall = b.findViewById(R.id.hall_text_view);
        hall.getOnItemClickListener().onItemClick(null, null, 3, 3);
        AppFlow.settle();
        BookingLayoutBoardView board = b.findViewById(R.id.booking_layout_board);
        drop(board, BookingLayoutBoardView.DragPayload.forPalette(2), 1, 1);
        drop(board, BookingLayoutBoardView.DragPayload.forPalette(4), 3, 2);
        // the first table moves from 1:1 to 2:1
        drop(board, BookingLayoutBoardView.DragPayload.forTable(-1L), 2, 1);
        AppFlow.click(b, R.id.btn_save);
        AppFlow.waitUntil(() -> !b.findViewById(R.id.btn_save).isEnabled());
        assertEquals("01:2:2:1,02:4:3:2", value(db, "SELECT GROUP_CONCAT(CONCAT(`t`.`Name`,':',`PersonCount`,':',`ColumnNum`,':',`RowNum`) "
                + "ORDER BY `t`.`Ind`) FROM `Rest_table` `t` JOIN `Rest_hall` `h` ON `h`.`Ind`=`t`.`Rest_hall` WHERE `h`.`Name`='Терраса'"));

        b.finish();
        AndroidBookingLayoutSettingsActivity again = openBooking(main);
        AutoCompleteTextView hall2 = again.findViewById(R.id.hall_text_view);
        hall2.getOnItemClickListener().onItemClick(null, null, 3, 3);
        AppFlow.settle();
        assertEquals("Терраса", hall2.getText().toString());
        assertEquals(again.getString(R.string.android_booking_layout_hall_summary, 3, 2, 2),
                ((TextView) again.findViewById(R.id.tv_subtitle)).getText().toString());

        // the third seeded hall takes one table more
        hall2.getOnItemClickListener().onItemClick(null, null, 2, 2);
        AppFlow.settle();
        drop(again.findViewById(R.id.booking_layout_board), BookingLayoutBoardView.DragPayload.forPalette(2), 1, 1);
        AppFlow.click(again, R.id.btn_save);
        AppFlow.waitUntil(() -> !again.findViewById(R.id.btn_save).isEnabled());
        assertEquals("5", value(db, "SELECT COUNT(*) FROM `Rest_table` WHERE `Rest_hall`=3"));
    }

    @Test
    public void spreadsheetIsPreviewedAndImported() throws Exception {
        Connection db = TestDb.use("wh_cash_5");
        sql(db, "INSERT INTO `Main` (`Code`,`Nt`,`Ss`,`Price`) VALUES ('4820001','Сік старий',10,15)");
        File xlsx = new File(Files.createTempDirectory("wh_cash").toFile(), "goods.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
            Sheet sheet = wb.createSheet("Товари");
            String[][] rows = {{"Код", "Найменування", "Собівартість", "Ціна", "Кількість", "Од"},
                    {"4820001", "Сік яблучний", "12,50", "19.90", "4", "шт"},
                    {"4820002", "Вода", "5", "8", "10", "шт"},
                    {"4820003", "Сир", "100", "150", "1,5", "кг"}};
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int col = 0; col < rows[r].length; col++) row.createCell(col).setCellValue(rows[r][col]);
            }
            wb.write(out);
        }
        MainActivity main = AppFlow.login("123");
        CardImportNomenclatureActivity im = openImport(main, xlsx);
        AppFlow.click(im, R.id.btn_next);
        ((CompoundButton) im.findViewById(R.id.import_update_existing)).setChecked(true);
        ((CompoundButton) im.findViewById(R.id.import_create_missing)).setChecked(true);
        AppFlow.click(im, R.id.btn_next);
        AppFlow.waitUntil(() -> ((TextView) im.findViewById(R.id.import_preview_summary)).getText().length() > 0);
        assertEquals(im.getString(R.string.import_preview_template, 3, 3, 2, 1, 0, 0),
                ((TextView) im.findViewById(R.id.import_preview_summary)).getText().toString());
        List<String> shown = texts(im.findViewById(R.id.import_preview_container));
        assertTrue(shown.toString(), shown.containsAll(List.of("Обновление", "Новый", "Сік яблучний", "19.90", "1.500")));

        AppFlow.click(im, R.id.btn_next);
        AppFlow.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppFlow.waitUntil(im::isFinishing);
        AppFlow.close(im);
        assertEquals("4820001:Сік яблучний:12.50:19.90:0.000:0,4820002:Вода:5.00:8.00:10.000:0,4820003:Сир:100.00:150.00:1.500:1",
                value(db, "SELECT GROUP_CONCAT(CONCAT_WS(':',`Code`,`Nt`,`Ss`,`Price`,`Quant`,`Ei`) ORDER BY `Code`) FROM `Main`"));

        drawer(main, R.id.nav_refresh);
        AppFlow.waitUntil(() -> mainTable(main).contains("Сир"));
        assertTrue(mainTable(main).containsAll(List.of("4820002", "Вода", "4820003")));
    }

    @Test
    public void importWithWaybillPutsOnlyQuantitiesIntoIt() throws Exception {
        Connection db = TestDb.use("wh_cash_8");
        sql(db, "INSERT INTO `Post` (`Ind`,`Nt`) VALUES (7,'ТОВ Постач')");
        sql(db, "INSERT INTO `Main` (`Code`,`Nt`,`Ss`,`Price`,`Quant`) VALUES ('100','Хліб',12,20,3)");
        File csv = new File(Files.createTempDirectory("wh_cash").toFile(), "invoice.csv");
        String rows = "Код;Найменування;Собівартість;Ціна;Кількість\n100;Хліб новий;13;21;5\n200;Молоко;25;30;0\n";
        // skipped blank lines put the first letter of the total line across byte 4096, the end of the charset guess
        Files.write(csv.toPath(), (rows + "\n".repeat(4095 - rows.getBytes(StandardCharsets.UTF_8).length) + "Разом;;;;\n")
                .getBytes(StandardCharsets.UTF_8));
        MainActivity main = AppFlow.login("123");
        CardImportNomenclatureActivity im = openImport(main, csv);
        AppFlow.click(im, R.id.btn_next);
        // existing goods are not updated, new ones are made; the quantities go into an incoming waybill of the provider
        ((CompoundButton) im.findViewById(R.id.import_update_existing)).setChecked(false);
        ((CompoundButton) im.findViewById(R.id.import_create_missing)).setChecked(true);
        ((CompoundButton) im.findViewById(R.id.import_create_waybill)).setChecked(true);
        AppFlow.settle();
        ((android.widget.Spinner) im.findViewById(R.id.import_waybill_party_spinner)).setSelection(1);
        AppFlow.click(im, R.id.btn_next);
        AppFlow.waitUntil(() -> ((TextView) im.findViewById(R.id.import_preview_summary)).getText().length() > 0);
        // 100 goes only into the waybill, 200 is new without quantity, the total line is skipped
        assertEquals(im.getString(R.string.import_preview_template, 3, 2, 1, 0, 1, 0),
                ((TextView) im.findViewById(R.id.import_preview_summary)).getText().toString());
        // the waybill options sit on the preview page; shown there first, they offer the provider anew
        ((android.widget.Spinner) im.findViewById(R.id.import_waybill_party_spinner)).setSelection(1);
        AppFlow.click(im, R.id.btn_next);
        AppFlow.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString(),
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.contains("ПН-000001")));
        assertEquals("100:Хліб:12.00:3.000,200:Молоко:25.00:0.000",
                value(db, "SELECT GROUP_CONCAT(CONCAT_WS(':',`Code`,`Nt`,`Ss`,`Quant`) ORDER BY `Code`) FROM `Main`"));
        assertEquals("ПН-000001:7:0:100:5.000", value(db, "SELECT GROUP_CONCAT(CONCAT_WS(':',`h`.`Nn`,`h`.`Post`,`h`.`Status`,`n`.`Code`,`n`.`Quant`)) "
                + "FROM `Hsn` `h` JOIN `H_nakl` `n` ON `n`.`Nn`=`h`.`Nn`"));
    }

    @Test
    public void fileWithoutNeededColumnsIsRefused() throws Exception {
        Connection db = TestDb.use("wh_cash_6");
        File csv = new File(Files.createTempDirectory("wh_cash").toFile(), "colors.csv");
        Files.write(csv.toPath(), "Колір;Вага\nчервоний;1,5\nсиній;2,5\n".getBytes(StandardCharsets.UTF_8));
        MainActivity main = AppFlow.login("123");
        CardImportNomenclatureActivity im = openImport(main, csv);
        AppFlow.click(im, R.id.btn_next);
        AppFlow.click(im, R.id.btn_next);
        assertEquals(im.getString(R.string.import_validate_required_mapping), snackbar(im));
        assertEquals("", ((TextView) im.findViewById(R.id.import_preview_summary)).getText().toString());
        assertEquals("0", value(db, "SELECT COUNT(*) FROM `Main`"));
    }

    @Test
    public void drawerLinksOpenBackOfficeAndQrMenuWithUserValues() throws Exception {
        Connection db = TestDb.use("wh_cash_7");
        MainActivity main = AppFlow.login("123");
        App.STAT_LOGIN = "shop@example.com";
        App.STAT_PASS = "p&ss";
        drawer(main, R.id.nav_service, R.id.nav_service_folder_integration, R.id.web_warehouse);
        Intent web = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://stat3.backoffice.example//login.php?user=shop@example.com&password=p&ss&localuser=1&for_android=1",
                web.getData().toString());
        drawer(main, R.id.nav_reports, R.id.nav_report_folder_restaurant, R.id.nav_report_qr_menu);
        Uri qr = shadowOf(main).getNextStartedActivityForResult().intent.getData();
        assertEquals("shop@example.com", qr.getQueryParameter("mail"));
        assertEquals("p&ss", qr.getQueryParameter("pass"));
        assertEquals("/rest_menu/settings.php", qr.getPath());
    }

    // ---- helpers ----



    /** Taps the drawer entries in turn, each folder only when what follows it is not shown yet. */
    private static void drawer(MainActivity main, int... ids) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        for (int i = 0; i < ids.length; i++) {
            if (i < ids.length - 1 && nav.getMenu().findItem(ids[i + 1]).isVisible()) continue;
            assertTrue("drawer entry not shown: " + main.getResources().getResourceEntryName(ids[i]),
                    nav.getMenu().findItem(ids[i]).isVisible());
            nav.getMenu().performIdentifierAction(ids[i], 0);
            AppFlow.settle();
        }
    }

    private static CashPlaceSettingsActivity openCashPlaceSettings(MainActivity main) {
        drawer(main, R.id.nav_settings, R.id.nav_cash_place_settings);
        CashPlaceSettingsActivity s = AppFlow.open(main, CashPlaceSettingsActivity.class);
        AppFlow.waitUntil(() -> s.findViewById(R.id.view_progress).getVisibility() == View.GONE
                && ((TextView) s.findViewById(R.id.cash_place_text_view)).getText().length() > 0);
        AppFlow.settle();
        return s;
    }

    private static AndroidBookingLayoutSettingsActivity openBooking(MainActivity main) {
        drawer(main, R.id.nav_settings, R.id.nav_android_booking_settings);
        AndroidBookingLayoutSettingsActivity b = AppFlow.open(main, AndroidBookingLayoutSettingsActivity.class);
        AppFlow.waitUntil(() -> ((TextView) b.findViewById(R.id.hall_text_view)).getText().length() > 0);
        return b;
    }

    /** Opens the import from the drawer and picks the file in the chooser it starts. */
    private static CardImportNomenclatureActivity openImport(MainActivity main, File file) {
        drawer(main, R.id.nav_service, R.id.nav_service_folder_integration, R.id.nav_import_nomenclature);
        CardImportNomenclatureActivity im = AppFlow.open(main, CardImportNomenclatureActivity.class);
        AppFlow.click(im, R.id.btn_choose_file);
        Intent chooser = shadowOf(im).getNextStartedActivityForResult().intent;
        shadowOf(im).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppFlow.waitUntil(() -> file.getName().equals(((TextView) im.findViewById(R.id.import_selected_file)).getText().toString()));
        return im;
    }

    /** PRRO tab: provider Checkbox, then the cashier login, licence key and password typed in. */
    private static void useCheckbox(CashPlaceSettingsActivity s, String login, String license, String pass) {
        ((TabLayout) s.findViewById(R.id.tabs)).getTabAt(6).select();
        AppFlow.settle();
        AutoCompleteTextView provider = (AutoCompleteTextView) field(s, "prro_provider");
        provider.setText(provider.getAdapter().getItem(1).toString(), false);
        provider.getOnItemClickListener().onItemClick(null, null, 1, 1);
        AppFlow.settle();
        field(s, "prro_cb_test_login").setText(login);
        field(s, "prro_cb_test_license").setText(license);
        field(s, "prro_cb_test_pass").setText(pass);
    }

    /** Presses the Checkbox check and returns the status line once it changed from the hint. */
    private static TextView verify(CashPlaceSettingsActivity s) {
        List<View> buttons = new ArrayList<>();
        find(s.getWindow().getDecorView(), R.id.action_button, buttons);
        View button = null;
        for (View v : buttons) {
            if (((TextView) v).getText().toString().equals(s.getString(R.string.cash_place_checkbox_verify_action)) && v.isShown()) button = v;
        }
        TextView status = ((ViewGroup) button.getParent()).findViewById(R.id.action_description);
        String before = status.getText().toString();
        button.performClick();
        AppFlow.waitUntil(() -> s.findViewById(R.id.view_progress).getVisibility() == View.GONE
                && !status.getText().toString().equals(before));
        TextView now = ((ViewGroup) button.getParent()).findViewById(R.id.action_description);
        return now;
    }

    /** The edit field of a catalog key on the page shown, found by its label. */
    private static EditText field(Activity a, String key) {
        String label = CashPlaceSettingsCatalog.findField(key).localizedLabel(a.getResources());
        List<View> layouts = new ArrayList<>();
        find(a.getWindow().getDecorView(), R.id.input_layout, layouts);
        for (View v : layouts) {
            TextInputLayout l = (TextInputLayout) v;
            if (l.isShown() && label.contentEquals(String.valueOf(l.getHint()))) return l.getEditText();
        }
        throw new AssertionError("no field " + key);
    }

    private static void find(View v, int id, List<View> found) {
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, found);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Drops the payload on the board's cell column:row as a finished drag does. */
    private static void drop(BookingLayoutBoardView board, BookingLayoutBoardView.DragPayload payload, int column, int row) {
        android.graphics.RectF cell = ReflectionHelpers.callInstanceMethod(board, "getCellRect",
                ReflectionHelpers.ClassParameter.from(int.class, column), ReflectionHelpers.ClassParameter.from(int.class, row));
        DragEvent event = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(cell.centerX()).setY(cell.centerY())
                .setLocalState(payload).build();
        board.onDrag(board, event);
        AppFlow.settle();
    }

    private static String snackbar(Activity a) {
        List<View> found = new ArrayList<>();
        find(a.getWindow().getDecorView(), R.id.snackbar_text, found);
        return found.isEmpty() ? null : ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    /** The texts of the main table's cells. */
    private static List<String> mainTable(MainActivity main) {
        List<String> out = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof MainFragment)) continue;
            List<List<Cell>> cells = ReflectionHelpers.getField(f, "xcells");
            for (List<Cell> r : cells) for (Cell c : r) out.add(String.valueOf(c.getData()));
        }
        return out;
    }
}
