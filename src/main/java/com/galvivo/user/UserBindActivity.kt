/*
 * Binds a phone number to the current account from two buttons. One asks the server to text a
 * verification code to the typed number. The other sends the number and code to
 * UserProvider.editUser and closes the screen when the server answers 200. Input is read from the
 * EditTexts on each click and trimmed, and empty fields stop with a toast before any request is
 * sent.
 */
package com.galvivo.user

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.galvivo.base.BaseActivity
import com.galvivo.bird.R
import com.galvivo.net.BaseResult
import com.galvivo.net.OnHttpListener
import com.galvivo.net.RxTransformer
import com.galvivo.net.api.BirdApiService
import com.galvivo.user.net.UserResp
import com.galvivo.views.widgets.CommonToast

/**
 * Binds a phone number to the signed-in account: a code is sent to the phone by SMS, and the phone
 * with that code is stored as the user's through [UserProvider.editUser].
 */
class UserBindActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.activity_user_bind

    override fun doOnCreate() {
        // Safe calls skip any of these views that are missing from the layout instead of throwing.
        findViewById<View>(R.id.user_bind_back)?.setOnClickListener(this)
        findViewById<Button>(R.id.user_bind_send_code)?.setOnClickListener(this)
        findViewById<Button>(R.id.user_bind_confirm)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.user_bind_back -> finish()
            R.id.user_bind_send_code -> sendCode()
            R.id.user_bind_confirm -> bind()
        }
    }

    /**
     * Gives "" when the view is missing or has no text, so callers only need an emptiness check.
     */
    private fun inputText(id: Int): String = findViewById<EditText>(id)?.text?.toString()?.trim() ?: ""

    private fun sendCode() {
        val phone = inputText(R.id.user_bind_phone)
        if (TextUtils.isEmpty(phone)) {
            CommonToast.showToast("手机号码不能为空")
            return
        }
        BirdApiService.getInstance().sendVerifyCode(phone, "Validate")
            .compose(RxTransformer.defaultTransformer())
            .subscribe(object : OnHttpListener<BaseResult<Boolean>>() {
                override fun onSuccess(result: BaseResult<Boolean>) {
                    // The success toast needs both a 200 code and data equal to true; a 200 with
                    // false or null data shows the failure toast.
                    CommonToast.showToast(if (result.code == 200 && result.data == true) "发送成功！" else "发送失败！")
                }
            })
    }

    private fun bind() {
        val phone = inputText(R.id.user_bind_phone)
        val code = inputText(R.id.user_bind_code)
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            CommonToast.showToast("请输入手机号和验证码")
            return
        }
        // editUser stores the returned user before this listener runs, but only when the result
        // carries data with a user; a 200 without them still counts as bound here.
        UserProvider.getInstance().editUser(mapOf("phone" to phone, "code" to code),
            object : OnHttpListener<BaseResult<UserResp>>() {
                override fun onSuccess(result: BaseResult<UserResp>) {
                    if (result.code == 200) {
                        CommonToast.showToast("绑定成功")
                        finish()
                    } else {
                        // Shows the server's own message for any code other than 200.
                        CommonToast.showToast(result.message)
                    }
                }
            })
    }

    companion object {
        /**
         * Needs no extras, because the screen reads everything it uses from its input fields.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, UserBindActivity::class.java))
        }
    }
}
