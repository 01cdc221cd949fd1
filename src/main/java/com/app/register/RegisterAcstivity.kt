/*
 * Drives a sign-up screen that collects user details, checks them locally and posts them to the
 * server's register endpoint. A radio group switches the form between a personal path (type "2",
 * ID number plus front and back ID photos) and a business path (type "1", licence code plus one
 * licence photo). Photos come from an image picker whose request codes 1, 2 and 3 tell
 * onActivityResult which path field to fill. The category list is fetched on the first tap and
 * then cached, and one AlertDialog is shared by the category chooser and the success message.
 * register must run after the needed images and a category have been chosen, or it stops at the
 * first missing field.
 */
package com.app.register

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.register.domian.CategoryDomain
import com.app.register.domian.RegData
import com.app.utils.CommonUtil
import com.app.utils.DialogUtil
import com.app.utils.FileUtil
import com.other.dialog.BaseProgressDialog
import com.cc.utils.ImageLoad
import com.cc.utils.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorlero.app.R
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.other.apiService
import com.other.request.BaseRequest
import com.other.request.DefaultObserver
import com.other.request.DefaultResponse
import com.other.request.buildBody
import com.other.request.httpRequest
import kotlinx.android.synthetic.main.activity_register_acstivity.*

class RegisterAcstivity : AppCompatActivity(), View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    // Only "1" and "2" are used. onCheckedChanged writes this value and register reads it to
    // decide which fields and images are required.
    var type: String = "2"
    // Local file paths returned by the picker for request codes 2 and 3. They stay null until
    // picked, and the personal path refuses to submit while either is null.
    private var frontUrl: String? = null
    private var tailUrl: String? = null

    // Null means the list has not been fetched yet. After one successful fetch it is reused for
    // the life of the activity.
    private var partners: List<CategoryDomain>? = null
    // Created once in onCreate and shared by showAction and requestFinish, so only one of those
    // dialogs can be shown at a time.
    private var alertDialog: AlertDialog? = null
    // File path from request code 1. The business path requires it.
    private var businessUrl: String? = null
    // Holds the chosen CategoryDomain's id, not its name. The name is shown in et_category.
    var category: String? = null
    private var progressDialog: BaseProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_acstivity)
        titleTextView.text = "用户注册"

        // The form starts on the personal path. The value changes only when onCheckedChanged
        // fires.
        type = "2"
        radioGroup.setOnCheckedChangeListener(this)

        progressDialog = BaseProgressDialog(this)

        alertDialog = AlertDialog.Builder(this, R.style.dialog).create()

        fl_business.setOnClickListener(this)
        fl_idcard_front.setOnClickListener(this)
        fl_idcard_tail.setOnClickListener(this)

        backImageView.setOnClickListener(this)
    }

    // Checks run in a fixed order and the first failure shows a toast and returns. Name, category,
    // contact and a phone that passes CommonUtil.isPhone are checked before any type-specific
    // field. Nothing is sent until every check for the current type passes.
    fun register(view: View) {
        if (et_name.text.isEmpty()) {
            ToastUtils.show("用户名称不能为空")
            return
        }
        if (category.isNullOrEmpty()) {
            ToastUtils.show("请选择用户分类")
            return
        }
        if (et_contact.text.isEmpty()) {
            ToastUtils.show("联系人姓名不能为空")
            return
        }
        if (et_phone.text.isEmpty()) {
            ToastUtils.show("手机号不能为空")
            return
        }
        if (!CommonUtil.isPhone(et_phone.text.toString())) {
            ToastUtils.show("请输入正确手机号")
            return
        }

        var data: RegData? = null

        // Fields hidden by onCheckedChanged keep their contents, but only the branch for the
        // current type reads them.
        when (type) {
            "2" -> {
                if (et_idCard.text.isEmpty()) {
                    ToastUtils.show("身份证号不能为空")
                    return
                }

                if (!CommonUtil.isIDNumber(et_idCard.text.toString())) {
                    ToastUtils.show("身份证号不正确")
                    return
                }

                if (frontUrl == null) {
                    ToastUtils.show("请添加身份证正面照")
                    return
                }
                if (tailUrl == null) {
                    ToastUtils.show("请添加身份证背面照")
                    return
                }

                // Each image is read from its file path through FileUtil.image2base64 and prefixed
                // to form a data URI, such as "data:image/png;base64," followed by the encoded
                // text. The ID number takes the slot that the business branch fills with the
                // licence code.
                data = RegData(
                    et_name.text.toString(),
                    type,
                    category,
                    et_contact.text.toString(),
                    et_phone.text.toString(),
                    et_idCard.text.toString(),
                    "data:image/png;base64,${FileUtil.image2base64(frontUrl)}",
                    "data:image/png;base64,${FileUtil.image2base64(tailUrl)}"
                )
            }
            "1" -> {
                if (et_biz_code.text.isEmpty()) {
                    ToastUtils.show("营业执照号不能为空")
                    return
                }
                if (businessUrl == null) {
                    ToastUtils.show("请添加营业执照")
                    return
                }

                data = RegData(
                    et_name.text.toString(),
                    type,
                    category,
                    et_contact.text.toString(),
                    et_phone.text.toString(),
                    et_biz_code.text.toString(),
                    "data:image/png;base64,${FileUtil.image2base64(businessUrl)}"
                )
            }
        }


        // On success the server reply is not inspected and the success dialog opens. On error
        // DefaultObserver's own handling runs first, then a toast is shown.
        httpRequest(
            apiService.register(buildBody(data!!)),
            object : DefaultObserver<DefaultResponse<String>>() {
                override fun onSuccess(data: DefaultResponse<String>) {
                    requestFinish()
                    ToastUtils.show("注册成功")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.show("注册失败")
                }
            })
    }

    // Opens the chooser from the cache when it exists. Otherwise it fetches first, and the fetch
    // opens the chooser itself on success.
    fun choosePartner(view: View) {
        if (partners == null) {
            getPartners()
        } else {
            showAction(partners!!)
        }
    }


    // The progress dialog covers the request. On error partners stays null, so the next tap on the
    // chooser fetches again.
    private fun getPartners() {
        progressDialog?.show()
        httpRequest(
            apiService.userCategory(buildBody(BaseRequest())),
            object : DefaultObserver<DefaultResponse<List<CategoryDomain>>>() {
                override fun onSuccess(data: DefaultResponse<List<CategoryDomain>>) {
                    progressDialog?.dismiss()
                    // Caching here means later taps skip the network.
                    partners = data.data
                    showAction(partners!!)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    progressDialog?.dismiss()
                }
            })
    }

    // Builds a fresh list view and adapter each time it is called, then shows them inside the
    // shared dialog.
    private fun showAction(partners: List<CategoryDomain>) {
        val view = layoutInflater.inflate(R.layout.dailog_partner_choose, null)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val cellAdapter = CellAdapter(partners)
        recyclerView.adapter = cellAdapter
        // A tap copies the item's name into the visible field and its id into category, which
        // register checks. The dialog then closes.
        cellAdapter.setOnItemClickListener { adapter, view, position ->
            val categoryDomain = adapter.data[position] as CategoryDomain
            et_category.text = categoryDomain.name
           category = categoryDomain.id
            alertDialog?.dismiss()
        }

        DialogUtil.setBottomWindow(alertDialog, view)
    }

    // Repeats the submitted name, contact and phone from the input fields. The button closes the
    // dialog and finishes the activity.
    private fun requestFinish() {
        val view = layoutInflater.inflate(R.layout.dialog__register_success, null)
        view.findViewById<TextView>(R.id.nickname).text = "用户名称：" + et_name.text
        view.findViewById<TextView>(R.id.name).text = "联系人：${et_contact.text}"
        view.findViewById<TextView>(R.id.phone).text = "手机号: ${et_phone.text}"
        view.findViewById<TextView>(R.id.know).setOnClickListener {
            alertDialog?.dismiss()
            finish()
        }

        DialogUtil.setMaxWindow(this, alertDialog, view)
    }

    // Each picker target sets the ImagePicker singleton to single-image mode without cropping
    // before launching. The request code, 1 for the licence, 2 for the ID front and 3 for the ID
    // back, is the only thing that tells onActivityResult where the result belongs.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_business -> {
                ImagePicker.getInstance().selectLimit = 1
                ImagePicker.getInstance().isMultiMode = false
                ImagePicker.getInstance().isCrop = false
                val intent = Intent(this, ImageGridActivity::class.java)
                startActivityForResult(intent, 1)
            }
            R.id.fl_idcard_front -> {
                ImagePicker.getInstance().selectLimit = 1
                ImagePicker.getInstance().isMultiMode = false
                ImagePicker.getInstance().isCrop = false
                val intent = Intent(this, ImageGridActivity::class.java)
                startActivityForResult(intent, 2)
            }
            R.id.fl_idcard_tail -> {
                ImagePicker.getInstance().selectLimit = 1
                ImagePicker.getInstance().isMultiMode = false
                ImagePicker.getInstance().isCrop = false
                val intent = Intent(this, ImageGridActivity::class.java)
                startActivityForResult(intent, 3)
            }
            R.id.backImageView->{
                finish()
            }
        }
    }

    // Sets type and shows only the inputs and image area for that path. Values entered under the
    // other path are kept but not submitted.
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_company -> {
                type = "1"
                tv_tip.text = "点击上传营业执照"
                fl_business.visibility = View.VISIBLE
                ly_person.visibility = View.GONE
                tl_biz_code.visibility = View.VISIBLE
                tl_idCard.visibility = View.GONE
            }
            R.id.rb_person -> {
                type = "2"
                tv_tip.text = "上传身份证"
                fl_business.visibility = View.GONE
                ly_person.visibility = View.VISIBLE
                tl_biz_code.visibility = View.GONE
                tl_idCard.visibility = View.VISIBLE
            }
        }
    }

    // Acts only on the picker's RESULT_CODE_ITEMS result. The first returned item's path is stored
    // in the field that matches requestCode. For example, code 3 fills tailUrl and swaps the
    // back-ID placeholder text for a preview.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            var images: List<ImageItem?>?
            var item: ImageItem? = null
            images = data?.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as List<ImageItem?>?
            if (images != null) item = images[0]
            if (images != null && !images.isEmpty()) {
                when (requestCode) {
                    1 -> {
                        businessUrl = item?.filePath
                        tv_add_pic.visibility = View.GONE
                        iv_business.visibility = View.VISIBLE
                        ImageLoad.load(iv_business, businessUrl)
                    }
                    2 -> {
                        frontUrl = item?.filePath
                        tv_id_front.visibility = View.GONE
                        iv_front.visibility = View.VISIBLE
                        ImageLoad.load(iv_front, frontUrl)
                    }
                    3 -> {
                        tailUrl = item?.filePath
                        tv_id_front_tail.visibility = View.GONE
                        iv_tail.visibility = View.VISIBLE
                        ImageLoad.load(iv_tail, tailUrl)
                    }
                }
            }
        }
    }

    // Dismisses both dialogs when the activity is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        alertDialog?.dismiss()
        progressDialog?.dismiss()
    }

    // Copies the categories into a mutable list for the adapter. Each row shows only the category
    // name.
    class CellAdapter(categories: List<CategoryDomain>) :
        BaseQuickAdapter<CategoryDomain, BaseViewHolder>(R.layout.item_cell, categories.toMutableList()) {
        override fun convert(helper: BaseViewHolder, item: CategoryDomain) {
            helper.setText(R.id.textView, item.name)
        }
    }
}
