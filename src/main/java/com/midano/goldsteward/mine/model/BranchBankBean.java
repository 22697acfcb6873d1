package com.midano.goldsteward.mine.model;

/** 支行（支行列表以 SumBankBean 返回：bank_name 为支行名，bank_code 为联行号） */
public class BranchBankBean {
}
